/*
 * Single-choice row for a dialog list. bind shows a title and an optional subtitle from a String
 * array, and the check box is hidden. A tap toggles the SelectAdapter selection at the stored
 * position. setAdapter must be called before any tap, because onClick reads the adapter without a
 * null check.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.data.adapter.SelectAdapter;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.widget.DMCheckBox;

public class DialogSingleCell extends LinearLayout implements OnClickListener,BindableCell,AdapterBindable {
	private TextView titleView;
	private TextView subtitleView;

	private SelectAdapter adapter;
	
	private DMCheckBox checkBox;

    private int position;

    private ProgressBar progressBar;

	public DialogSingleCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bind(Object data,int position) {
        this.position = position;
		String[] datas = (String[]) data;
		String name = datas[0];
		titleView.setText(name);

        // Unlike the multi-select row, this tolerates a one-entry array. Both {"A"} and {"A", ""}
        // hide the subtitle.
        if (datas.length <= 1 || StringUtils.isEmpty(datas[1])) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            String des = datas[1];
            subtitleView.setText(des);
        }
	}

	private boolean checked = false;
	@Override
        public void onClick(View v) {
		if (adapter.isSelected(position)){
			adapter.deselect(position);
		}else{
			adapter.select(position);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
        progressBar = (ProgressBar)findViewById(R.id.single_progress);
		checkBox = (DMCheckBox) findViewById(R.id.dm_check);
        // findViewById returns null when icon_view is absent. A view of another type would throw
        // ClassCastException, which is swallowed and leaves iconView null.
        try {
            iconView = (ImageView) findViewById(R.id.icon_view);
        } catch (Exception e) {
        }

        // The check box is hidden, so this row shows no selection mark of its own.
        checkBox.setVisibility(View.GONE);
	}

    private ImageView iconView;

	@Override
	public boolean hasFocusable() {
		  return false;
	}

    @Override
    public final void setAdapter(BaseAdapter baseAdapter) {
        adapter = (SelectAdapter) baseAdapter;
    }
}
