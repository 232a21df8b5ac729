/*
 * Dialog offering three share targets on share_dialog_layout, with a preset title. Each row click
 * goes to its own listener, set through the three setters, and a row without a listener does
 * nothing. The button fields are bound so BaseDialog's button setters still apply.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarolor.R;

public final class ShareDialog extends BaseDialog implements View.OnClickListener {
	private View.OnClickListener firstClickListener;
	private View.OnClickListener secondClickListener;
	private View.OnClickListener thirdClickListener;
	private TextView dialogTitle;
	private View firstRow;
	private View secondRow;
	private View thirdRow;
	
	public ShareDialog(Context context) {
		super(context);
		setContentView(R.layout.share_dialog_layout);
		dialogTitle = ((TextView) findViewById(R.id.dlgTitle));
		// This is the default title, and setTitleText replaces it.
		dialogTitle.setText("分享到");
		buttonRow = findViewById(R.id.buttonRow);
		positiveButton = ((Button) findViewById(R.id.positive_button));
		negativeButton = ((Button) findViewById(R.id.negative_button));
		neutralButton = ((Button) findViewById(R.id.neutral_button));
		firstRow = findViewById(R.id.shareTo1);
		secondRow = findViewById(R.id.shareTo2);
		thirdRow = findViewById(R.id.shareTo3);
		firstRow.setOnClickListener(this);
		secondRow.setOnClickListener(this);
		thirdRow.setOnClickListener(this);
	}
	
	public final void setFirstClickListener(View.OnClickListener listener) {
		this.firstClickListener = listener;
	}
	
	/**
	 * The title lives in dialogTitle. The base titleView is not assigned for this layout.
	 */
	@Override
	public final void setTitleText(String text) {
		this.dialogTitle.setText(text);
	}
	
	public final void setSecondClickListener(View.OnClickListener listener) {
		this.secondClickListener = listener;
	}
	
	public final void setThirdClickListener(View.OnClickListener listener) {
		this.thirdClickListener = listener;
	}
	
	@Override
	public final void onClick(View view) {
		// Row clicks do not dismiss the dialog; a listener that wants it closed must call dismiss.
		switch (view.getId()) {
		case R.id.shareTo1:
			if (this.firstClickListener != null) {
				this.firstClickListener.onClick(view);
			}
			break;
		case R.id.shareTo2:
			if (this.secondClickListener != null) {
				this.secondClickListener.onClick(view);
			}
			break;
		case R.id.shareTo3:
			if (this.thirdClickListener != null) {
				this.thirdClickListener.onClick(view);
			}
			break;
		}
		// BaseDialog then routes the same click, acting only when it carries one of the button
		// ids.
		super.onClick(view);
	}
}
