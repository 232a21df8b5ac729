/*
 * Shared layout for order and prompt dialogs. The constructor inflates dialog_order and binds the
 * title, message row, button row and button fields inherited from BaseDialog, plus a tip text, a
 * preview and two check boxes. Subclasses fill the tip through setTipText or showOrderInfo, and
 * may call showPreview and showMemberCheck. Confirm handlers later read isMigooChecked and
 * isRememberChoice. dismiss stops the preview before the dialog closes.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.crbt.OrderPrompts;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.SpConfig;
import com.quarolor.log.LogInfo;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.widget.ProgressImageView;

/**
 * Base of the order, member and prompt dialogs: a title, a body text, an optional preview of the
 * ring and two optional check boxes over the usual button row. It only shows what it is given
 * and calls back through the buttons; the order itself belongs to RingOrderManager.
 */
public class OrderInfoDialog extends BaseDialog {
	protected TextView tipView;
	protected CheckBox memberCheck;
	protected CheckBox rememberCheck;
	protected ProgressImageView previewView;
	
	public OrderInfoDialog(Context context) {
		super(context);
		// Content is set first because every lookup below reads from this layout.
		setContentView(R.layout.dialog_order);
		messageRow = findViewById(R.id.messageRow);
		titleView = (TextView) findViewById(R.id.dlgTitle);
		tipView = (TextView) findViewById(R.id.tipView);
		previewView = (ProgressImageView) findViewById(R.id.progressImage);
		memberCheck = (CheckBox) findViewById(R.id.member_check);
		rememberCheck = (CheckBox) findViewById(R.id.remember_check);
		buttonRow = findViewById(R.id.buttonRow);
		positiveButton = (Button) findViewById(R.id.positive_button);
		negativeButton = (Button) findViewById(R.id.negative_button);
		neutralButton = (Button) findViewById(R.id.neutral_button);
	}
	
	/**
	 * The configured prompt to open the ringback service, or a default one.
	 */
	static String openPrompt() {
		String prompt = SpConfig.getInstance().getOpenPrompt();
		// A null or empty configured prompt falls back to a default text that embeds the coin
		// label.
		return StringUtils.isEmpty(prompt) ? "您尚未开通" + PhoneUtils.getCoinLabel() + "功能。请问是否开通此功能？" : prompt;
	}
	
	public final void setTipText(String text) {
		tipView.setText(text);
	}
	
	public final String getTipText() {
		return tipView.getText().toString();
	}
	
	/**
	 * One line per non-empty value, e.g. "铃声：name".
	 */
	protected final void showOrderInfo(String name, String singer, String price, String validity) {
		StringBuilder text = new StringBuilder();
		appendLine(text, "铃声：", name);
		appendLine(text, "歌手：", singer);
		// The emptiness check comes before the transform, because the suffixed text would never be
		// empty and would always print.
		if (!StringUtils.isEmpty(price)) {
			// A price of 0.00 shows as 免费, and any other price gets a 元 suffix, so 3 shows as
			// 价格：3元.
			appendLine(text, "价格：", "0.00".equals(price) ? "免费" : price + "元");
		}
		appendLine(text, "有效期：", validity);
		tipView.setText(text.toString());
	}
	
	/**
	 * Skips empty values and puts a newline only between lines. For example, name N with singer S
	 * gives 铃声：N, a newline and 歌手：S, with no trailing newline.
	 */
	private static void appendLine(StringBuilder text, String label, String value) {
		if (!StringUtils.isEmpty(value)) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(label).append(value);
		}
	}
	
	/**
	 * The ring can be tried in the dialog when it has a play url.
	 */
	protected final void showPreview(String playUrl, String cover, LogInfo info) {
		// Without a url, the preview keeps the visibility the layout gave it.
		if (!StringUtils.isEmpty(playUrl)) {
			previewView.setVisibility(View.VISIBLE);
			// The dialog's class name is passed as the first argument, and a null info is replaced
			// by a new LogInfo.
			previewView.bind(getClass().getName(), playUrl, cover, info == null ? new LogInfo() : info, this, 0);
		}
	}
	
	/**
	 * The member box shows only while the member offer is switched on and has a text.
	 */
	protected final void showMemberCheck(boolean withRemember) {
		SpConfig config = SpConfig.getInstance();
		OrderPrompts prompts = config.migoo;
		// Both the switch and a non-null prompts object are required; otherwise both boxes keep
		// the visibility the layout gave them.
		if (config.migooSwitch && prompts != null) {
			// The label prefers unmIntro and falls back to openPrompt when unmIntro is empty.
			memberCheck.setText(StringUtils.isEmpty(prompts.unmIntro) ? prompts.openPrompt : prompts.unmIntro);
			memberCheck.setVisibility(View.VISIBLE);
			if (withRemember) {
				rememberCheck.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Ticks the member box as the saved default choice; remembering stays ticked with it.
	 */
	public final void setDefaultMigoo(boolean migoo) {
		memberCheck.setChecked(migoo);
		rememberCheck.setChecked(migoo);
	}
	
	public final boolean isRememberChoice() {
		return rememberCheck.isChecked();
	}
	
	public final boolean isMigooChecked() {
		// A hidden box counts as unchecked even if setDefaultMigoo ticked it, so with the switch
		// off the member path is never chosen.
		return memberCheck.getVisibility() == View.VISIBLE && memberCheck.isChecked();
	}
	
	@Override
	public void dismiss() {
		// The preview is stopped before closing, whether or not showPreview bound it.
		previewView.stop();
		super.dismiss();
	}
}
