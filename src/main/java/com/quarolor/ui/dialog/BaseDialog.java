/*
 * Base for the app's custom dialogs: it sizes and centres the window, shows or hides the title and
 * message row by text, and routes positive, negative and neutral button clicks to
 * DialogButtonListener callbacks. It sets no layout of its own, so each subclass sets its content
 * view and assigns the protected views before any setter runs. Two static fields, shared by every
 * instance of every subclass, record whether a dialog is up and of which class, so show() can skip
 * a second dialog of the class already on screen.
 */
package com.quarolor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.pinyin.StringUtils;

public class BaseDialog extends Dialog implements android.view.View.OnClickListener {
	
	/**
	 * Static, so one flag serves every dialog of every subclass; it follows the latest show,
	 * dismiss or hide call.
	 */
	static boolean isShowing;
	static Class<?> lastShownClass;
	private DialogButtonListener positiveListener;
	private DialogButtonListener negativeListener;
	private DialogButtonListener neutralListener;
	
	protected TextView titleView;
	protected TextView messageView;
	protected ImageView iconView;
	protected View messageRow;
	protected View buttonRow;
	protected Button positiveButton;
	protected Button negativeButton;
	protected Button neutralButton;
	
	public BaseDialog(Context context) {
		super(context, R.style.dialog);
		
		this.setCanceledOnTouchOutside(true);
		this.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().getAttributes().y = 0;
		this.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		// getAttributes returns the live params; passing them back through setAttributes is what
		// applies the size, offset and gravity to the window.
		this.getWindow().setAttributes(this.getWindow().getAttributes());
		
		if (context instanceof Activity) {
			this.setOwnerActivity((Activity) context);
		}
	}
	
	/**
	 * Needs titleView and messageRow assigned by a subclass first. Empty or null text hides
	 * messageRow, and any other text shows it.
	 */
	public void setTitleText(String text) {
		if (StringUtils.isEmpty(text)) {
			this.messageRow.setVisibility(View.GONE);
		} else {
			this.messageRow.setVisibility(View.VISIBLE);
		}
		this.titleView.setText(text);
	}
	
	/**
	 * The dialog style has no window title, so Dialog.setTitle goes to the layout's title view.
	 */
	@Override
	public void setTitle(CharSequence title) {
		setTitleText(title == null ? null : title.toString());
	}
	
	public void setMessageText(String text) {
		if (StringUtils.isEmpty(text)) {
			this.messageRow.setVisibility(View.GONE);
		} else {
			this.messageRow.setVisibility(View.VISIBLE);
		}
		this.messageView.setText(text);
	}
	
	/**
	 * Turns off outside-tap cancel, so the user answers with a button or back. A click reaches
	 * onClick, which passes this dialog to listener; the dialog stays open unless the listener
	 * dismisses it.
	 */
	public void setPositiveButton(String text, final DialogButtonListener listener) {
		this.buttonRow.setVisibility(View.VISIBLE);
		this.positiveButton.setText(text);
		this.positiveButton.setVisibility(View.VISIBLE);
		this.positiveListener = listener;
		this.positiveButton.setOnClickListener(this);
		this.setCanceledOnTouchOutside(false);
	}
	
	public void setNegativeButton(String text, final DialogButtonListener listener) {
		this.buttonRow.setVisibility(View.VISIBLE);
		this.negativeButton.setText(text);
		this.negativeButton.setVisibility(View.VISIBLE);
		this.negativeListener = listener;
		this.negativeButton.setOnClickListener(this);
		this.setCanceledOnTouchOutside(false);
	}
	
	public final Button getPositiveButton() {
		return positiveButton;
	}
	
	public final Button getNegativeButton() {
		return negativeButton;
	}
	
	@Override
	public void dismiss() {
		// Failures are printed, not rethrown. Dialog counts itself dismissed even when removing its
		// window fails, so the flags are cleared either way.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isShowing = false;
		lastShownClass = this.getClass();
	}
	
	@Override
	public void hide() {
		super.hide();
		isShowing = false;
		lastShownClass = this.getClass();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Routing goes by view id, so subclass layouts must use these ids for their buttons; other
		// ids do nothing here.
		case R.id.positive_button:
			if (positiveListener != null) {
				positiveListener.onClick(this);
			}
			break;
		case R.id.negative_button:
			if (negativeListener != null) {
				negativeListener.onClick(this);
			}
			break;
		case R.id.neutral_button:
			if (neutralListener != null) {
				neutralListener.onClick(this);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void show() {
		// Skipped while a dialog of the same class is marked showing; other classes still show.
		if (isShowing && this.getClass() == lastShownClass) {
			return;
		}
		try {
			// The flags change only after super.show returns; if it throws, the exception is
			// printed and the flags stay as they were.
			super.show();
			lastShownClass = this.getClass();
			isShowing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
