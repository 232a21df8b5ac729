/*
 * Multi-select row for a dialog list. bind shows a title and an optional subtitle from a String
 * array, and copies the SelectAdapter's selection for its position into a check box that cannot be
 * clicked. A tap on the row toggles that selection in the adapter. setAdapter must be called
 * before bind, which uses the adapter without a null check, while onClick does nothing when there
 * is no adapter.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.data.adapter.SelectAdapter;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.widget.DMCheckBox;

public class DialogMulitCell extends LinearLayout implements OnClickListener,BindableCell,AdapterBindable {
   private TextView titleView;
	private TextView subtitleView;

	private SelectAdapter adapter;

	private DMCheckBox checkBox;

    private int position;

	public DialogMulitCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = (SelectAdapter) adapter;
    }

    @Override
    public boolean hasFocusable() {
		  return false;
	}

	@Override
    public final void bind(Object data,int position) {
        // The position is stored for onClick, which toggles selection for the row this view last
        // showed.
        this.position = position;
        checkBox.setChecked(adapter.isSelected(position));
		// data must be a String array with at least two entries, since index 1 is read without a
		// length check.
		String[] datas = (String[]) data;
		String name = datas[0];
		titleView.setText(name);

        // An empty second entry hides the subtitle, so the row shows the title only.
        if (StringUtils.isEmpty(datas[1])) {
            subtitleView.setVisibility(View.GONE);

        } else {
            subtitleView.setVisibility(View.VISIBLE);
            String des = datas[1];
            subtitleView.setText(des);
        }
    }

	@Override
	public void onClick(View v) {
		// The check box is not updated here. It shows the new selection only on the next bind.
		if (adapter != null) {
			if (adapter.isSelected(position)) {
				adapter.deselect(position);
			} else {
				adapter.select(position);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		checkBox = (DMCheckBox) findViewById(R.id.dm_check);
		// With the check box not clickable, taps fall through to the row, and its checked state
		// comes only from bind.
		checkBox.setClickable(false);
	}
}
