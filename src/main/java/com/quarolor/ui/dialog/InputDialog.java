/*
 * Dialog with two text fields, OK and cancel buttons and a close control, reporting through
 * OnConfirmListener and OnCloseListener callbacks that the caller sets. setPositiveButton turns it
 * into a one-field form: the first field's row is hidden and the cancel button carries the given
 * DialogButtonListener. Only the close controls and the back key dismiss it; the OK and cancel
 * buttons leave that to their listeners.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.log.Logger;

public final class InputDialog extends AppDialog implements View.OnClickListener {

	private EditText firstInput;
	private EditText secondInput;
	private Button okButton;
	private Button cancelButton;
	private ImageButton closeButton;
	private View closeArea;
	private TextView titleView;
	private OnCloseListener closeListener;
	OnConfirmListener okListener;
	OnConfirmListener cancelListener;
	
	public InputDialog(Context context) {
		super(context);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		
		// A window feature can only be requested before content is set, so this call must stay
		// ahead of setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setAttributes(layoutParams);
		setContentView(R.layout.input_dialog2);
		
		titleView = (TextView) findViewById(R.id.dlgTitle);
		firstInput = (EditText) findViewById(R.id.editView1);
		secondInput = (EditText) findViewById(R.id.editView2);
		
		okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		
		closeArea = findViewById(R.id.close_area);
		closeArea.setOnClickListener(this);
		closeButton = (ImageButton) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
	}
	
	public final EditText getFirstInput() {
		return firstInput;
	}
	
	public final void setCloseListener(OnCloseListener listener) {
		this.closeListener = listener;
	}
	
	public final void setOkListener(OnConfirmListener listener) {
		this.okListener = listener;
	}
	
	/**
	 * The window has no title feature, so the title goes to the layout's own title view.
	 */
	@Override
	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	public final void setTitleText(String text) {
		setTitle(text);
	}
	
	/**
	 * The code field, the only one left in the one-field form.
	 */
	public final EditText getEditText() {
		return secondInput;
	}
	
	/**
	 * One-field form (SMS code): the phone row is hidden and the confirm button takes text and
	 * listener. The listener gets a stand-in BaseDialog whose dismiss closes this dialog.
	 */
	public final void setPositiveButton(String text, final DialogButtonListener listener) {
		((View) firstInput.getParent()).setVisibility(View.GONE);
		// The given text goes onto the cancel button; okButton and okListener are left as they
		// were.
		cancelButton.setText(text);
		final BaseDialog host = new BaseDialog(getContext()) {
			@Override
			public void dismiss() {
				InputDialog.this.dismiss();
			}
		};
		// Replaces any cancel listener set earlier. listener must be non-null, or the click
		// throws.
		setCancelListener(new OnConfirmListener() {
			@Override
			public void onConfirm() {
				listener.onClick(host);
			}
		});
	}
	
	public final EditText getSecondInput() {
		return secondInput;
	}
	
	public final void setCancelListener(OnConfirmListener listener) {
		this.cancelListener = listener;
	}
	
	public final Button getOkButton() {
		return okButton;
	}
	
	@Override
	public final void onBackPressed() {
		Logger.debug("onBackPressed*******************");
		super.onBackPressed();
	}
	
	/**
	 * OK and cancel only notify their listeners.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.okButton:
			if (this.okListener != null) {
				this.okListener.onConfirm();
			}
			break;
		case R.id.cancelButton:
			if (this.cancelListener != null) {
				this.cancelListener.onConfirm();
			}
			break;
		case R.id.close_area:
		case R.id.close_button:
			// Dismisses first, then notifies closeListener if one is set.
			this.dismiss();
			if (this.closeListener != null) {
				this.closeListener.onClose();
			}
			break;
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		// Back takes the same path as the close controls and reports handled, so super never sees
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			if (this.closeListener != null) {
				this.closeListener.onClose();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public final void show() {
		try {
			// An exception from showing is printed, and the dialog stays hidden.
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
