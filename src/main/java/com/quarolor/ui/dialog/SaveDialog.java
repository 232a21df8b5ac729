/*
 * Save dialog built on BaseDialog. The constructor inflates save_dialog, binds the inherited title
 * and button fields, and keeps three check boxes in a fixed order. It also wires the three target
 * rows so a tap toggles the matching box. Save calls the confirm listener without closing the
 * dialog, while cancel dismisses it. Callers fill the name with setMessage, then after confirm
 * read it back with getTitle and read the boxes with getChecked.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarolor.R;

/**
 * Save prompt of a cut ring: an editable name and the calling, message and alarm targets, as in
 * RingtoneSetDialog. Confirm only tells the listener, which closes the dialog.
 */
public final class SaveDialog extends BaseDialog implements View.OnClickListener {
	private EditText nameInput;
	private CheckBox[] checks;
	/**
	 * Null until set; pressing save with no listener does nothing.
	 */
	private SaveConfirmListener confirmListener;
	
	public SaveDialog(Context context) {
		super(context);
		setContentView(R.layout.save_dialog);
		messageRow = findViewById(R.id.messageRow);
		titleView = (TextView) findViewById(R.id.dlgTitle);
		nameInput = (EditText) findViewById(R.id.editView1);
		buttonRow = findViewById(R.id.buttonRow);
		positiveButton = (Button) findViewById(R.id.positive_button);
		negativeButton = (Button) findViewById(R.id.negative_button);
		neutralButton = (Button) findViewById(R.id.neutral_button);
		// The array order matches the row ids handled in onClick and the result order of
		// getChecked.
		checks = new CheckBox[] { (CheckBox) findViewById(R.id.ringtone_check_1),
				(CheckBox) findViewById(R.id.ringtone_check_2), (CheckBox) findViewById(R.id.ringtone_check_3) };
		findViewById(R.id.setToCalling).setOnClickListener(this);
		findViewById(R.id.setToMessageNotification).setOnClickListener(this);
		findViewById(R.id.setToAlarm).setOnClickListener(this);
		setPositiveButton("保存", new SaveButtonListener(true));
		setNegativeButton("取消", new SaveButtonListener(false));
	}
	
	public final void setConfirmListener(SaveConfirmListener listener) {
		this.confirmListener = listener;
	}
	
	/**
	 * The name to edit, shown in the input field.
	 */
	public final void setMessage(String name) {
		nameInput.setText(name);
	}
	
	/**
	 * The name as edited, used as the title of the saved ring.
	 */
	public final String getTitle() {
		return nameInput.getText().toString();
	}
	
	/**
	 * Order is fixed: calling, message notification, alarm.
	 */
	public final boolean[] getChecked() {
		// A new array is built on each call, so callers may keep or change it without affecting
		// the boxes.
		return new boolean[] { checks[0].isChecked(), checks[1].isChecked(), checks[2].isChecked() };
	}
	
	public final boolean[] getOptions() {
		return getChecked();
	}
	
	@Override
	public final void onClick(View view) {
		// A tap anywhere on a row toggles that row's check box.
		switch (view.getId()) {
		case R.id.setToCalling:
			checks[0].toggle();
			break;
		case R.id.setToMessageNotification:
			checks[1].toggle();
			break;
		case R.id.setToAlarm:
			checks[2].toggle();
			break;
		}
		// The base click handling still runs after any toggle, including for views that are not
		// rows.
		super.onClick(view);
	}
	
	private final class SaveButtonListener implements DialogButtonListener {
		private final boolean confirm;
		
		SaveButtonListener(boolean confirm) {
			this.confirm = confirm;
		}
		
		@Override
		public void onClick(BaseDialog dialog) {
			// Cancel closes here, but save leaves closing to the listener.
			if (!confirm) {
				dialog.dismiss();
			} else if (confirmListener != null) {
				confirmListener.onConfirm();
			}
		}
	}
}
