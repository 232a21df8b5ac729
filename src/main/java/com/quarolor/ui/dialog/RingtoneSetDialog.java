/*
 * Dialog with three checkable rows and a confirm control on ringtone_set_dialog_layout. Tapping a
 * row flips its checkbox, confirm hands the click to the listener from setConfirmListener, and the
 * caller reads the choices with getCheckedStates. The button fields are bound so BaseDialog's
 * button setters still work.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarolor.R;

public final class RingtoneSetDialog extends BaseDialog implements View.OnClickListener {
	private View.OnClickListener confirmListener;
	private View firstRow;
	private CheckBox firstCheck;
	private View secondRow;
	private CheckBox secondCheck;
	private View thirdRow;
	private CheckBox thirdCheck;
	private View confirmRow;
	private TextView dialogTitle;
	
	public RingtoneSetDialog(Context context) {
		super(context);
		setContentView(R.layout.ringtone_set_dialog_layout);
		dialogTitle = ((TextView) findViewById(R.id.dlgTitle));
		dialogTitle.setText("设置铃声为");
		buttonRow = findViewById(R.id.buttonRow);
		positiveButton = ((Button) findViewById(R.id.positive_button));
		negativeButton = ((Button) findViewById(R.id.negative_button));
		neutralButton = ((Button) findViewById(R.id.neutral_button));
		firstRow = findViewById(R.id.setToCalling);
		secondRow = findViewById(R.id.setToMessageNotification);
		thirdRow = findViewById(R.id.setToAlarm);
		confirmRow = findViewById(R.id.confirmBtn);
		firstRow.setOnClickListener(this);
		secondRow.setOnClickListener(this);
		thirdRow.setOnClickListener(this);
		confirmRow.setOnClickListener(this);
		firstCheck = ((CheckBox) findViewById(R.id.ringtone_check_1));
		secondCheck = ((CheckBox) findViewById(R.id.ringtone_check_2));
		thirdCheck = ((CheckBox) findViewById(R.id.ringtone_check_3));
	}
	
	public final void setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}
	
	/**
	 * The title lives in dialogTitle. The base titleView is not assigned for this layout.
	 */
	@Override
	public final void setTitleText(String text) {
		this.dialogTitle.setText(text);
	}
	
	public final boolean[] getCheckedStates() {
		// Returns a new array on each call, ordered as the rows setToCalling,
		// setToMessageNotification and setToAlarm; for example, [true, false, true] when the first
		// and third are checked.
		return new boolean[]{this.firstCheck.isChecked(), this.secondCheck.isChecked(), this.thirdCheck.isChecked()};
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.setToCalling:
			this.firstCheck.setChecked(!this.firstCheck.isChecked());
			break;
		case R.id.setToMessageNotification:
			this.secondCheck.setChecked(!this.secondCheck.isChecked());
			break;
		case R.id.setToAlarm:
			this.thirdCheck.setChecked(!this.thirdCheck.isChecked());
			break;
		case R.id.confirmBtn:
			if (this.confirmListener != null) {
				// Confirm does not dismiss the dialog; the listener has to do that.
				this.confirmListener.onClick(view);
			}
		}
		// Every click also goes to BaseDialog, which acts only on the positive, negative and
		// neutral ids, so row and confirm clicks end there with no further effect.
		super.onClick(view);
	}
}
