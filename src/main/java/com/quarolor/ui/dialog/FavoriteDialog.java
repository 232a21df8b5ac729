/*
 * Full-screen dialog that hosts one FavoriteView and switches it between two lists by type, and
 * between browse and edit modes. The tab buttons reload the view through showList, which always
 * leaves edit mode. The edit button toggles setEditing, which also drives the bottom bar and
 * clears every selection when edit mode ends. The view reports its selection count back through
 * setSelectedCount, which updates the counter text and enables delete only for a positive count.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.FavoriteView;

/**
 * Favourites ("COLLECT") and recent plays ("AUDITION") in one full-size dialog, with an edit mode
 * to select and delete rows. Rows open their own BaseDialogs, so this is an AppDialog.
 */
public final class FavoriteDialog extends AppDialog implements View.OnClickListener, SelectCountListener {
	private FavoriteView favoriteView;
	private Button editButton;
	private View bottomBar;
	private CheckBox selectAllBox;
	private TextView countText;
	private Button deleteButton;
	/**
	 * Current mode; flipped by the edit button and reset to false on every list load.
	 */
	private boolean editing;
	
	public FavoriteDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorite_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		editButton = (Button) findViewById(R.id.action_button);
		bottomBar = findViewById(R.id.bottomBar);
		selectAllBox = (CheckBox) findViewById(R.id.checkBox);
		countText = (TextView) findViewById(R.id.count_text);
		deleteButton = (Button) findViewById(R.id.delete_button);
		findViewById(R.id.tab_left_button).setOnClickListener(this);
		findViewById(R.id.tab_right_button).setOnClickListener(this);
		findViewById(R.id.close_button).setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllBox.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		favoriteView = new FavoriteView(context);
		favoriteView.initView();
		favoriteView.setListener(this);
		((ViewGroup) findViewById(R.id.container)).addView(favoriteView);
		// Opens on the favourites list; showList also resets edit mode, so the edit button text
		// and bottom bar start in browse state.
		showList("COLLECT");
	}
	
	/**
	 * Loads one list and leaves edit mode.
	 */
	private void showList(String type) {
		ViewParam param = new ViewParam();
		param.type = type;
		favoriteView.refresh(param);
		setEditing(false);
	}
	
	private void setEditing(boolean editing) {
		this.editing = editing;
		// Position 0 shows each row's buy button, any other shows its selection box.
		favoriteView.setSelectedPosition(editing ? 1 : 0);
		editButton.setText(editing ? "完成" : "编辑");
		bottomBar.setVisibility(editing ? View.VISIBLE : View.GONE);
		if (!editing) {
			selectAllBox.setChecked(false);
			// Clearing the view's selection here means switching tabs or pressing done never
			// carries selected rows into the next edit session.
			favoriteView.selectAll(false);
		}
	}
	
	@Override
	public final void setSelectedCount(int count) {
		countText.setText("已选" + count + "首");
		// For example, count 0 gives 已选0首 and a disabled delete button; count 2 gives 已选2首 and
		// enables it.
		deleteButton.setEnabled(count > 0);
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_left_button:
			showList("COLLECT");
			break;
		case R.id.tab_right_button:
			showList("AUDITION");
			break;
		case R.id.action_button:
			setEditing(!editing);
			break;
		case R.id.checkBox:
			// The box has already toggled when the click arrives, so the view receives the new
			// checked state.
			favoriteView.selectAll(selectAllBox.isChecked());
			break;
		case R.id.delete_button:
			// A false result means nothing was removed, so a toast asks the user to select rings
			// first.
			if (!favoriteView.deleteSelected()) {
				ToastUtil.show("请先选择要删除的铃声");
			}
			break;
		case R.id.close_button:
			dismiss();
			break;
		}
	}
}
