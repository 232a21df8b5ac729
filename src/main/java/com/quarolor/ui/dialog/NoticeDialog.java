/*
 * Notice dialog on the dialog_notice layout. It fills BaseDialog's title, message-row, button-row
 * and button fields so the base setters and click routing work, and adds a tip line that stays
 * hidden until it is given text.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.pinyin.StringUtils;

public final class NoticeDialog extends BaseDialog {
	private TextView tipView;
	
	public NoticeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_notice);
		messageRow = findViewById(R.id.messageRow);
		tipView = (TextView) findViewById(R.id.tipView);
		buttonRow = findViewById(R.id.buttonRow);
		titleView = ((TextView) findViewById(R.id.dlgTitle));
		positiveButton = ((Button) findViewById(R.id.positive_button));
		negativeButton = ((Button) findViewById(R.id.negative_button));
		neutralButton = ((Button) findViewById(R.id.neutral_button));
		tipView.setVisibility(View.GONE);
	}
	
	public final void setTipText(String text) {
		// Empty or null text hides the tip without clearing the text it showed before.
		if (StringUtils.isEmpty(text)) {
			this.tipView.setVisibility(View.GONE);
		} else {
			this.tipView.setVisibility(View.VISIBLE);
			this.tipView.setText(text);
		}
	}
	
	public final void setMessage(String text) {
		setTipText(text);
	}
	
	@Override
	public final void onClick(View view) {
		super.onClick(view);
	}
}
