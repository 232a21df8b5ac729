/*
 * Full-window guide overlay built from a single centred TextView. Tapping the text or touching
 * outside the window dismisses it.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * First-launch guide over the whole window; any tap closes it.
 */
public final class GuideDialog extends CustomDialog implements View.OnClickListener {
	public GuideDialog(Context context) {
		super(context);
		TextView guide = new TextView(context);
		guide.setText("左右滑动切换分类\n点击封面即可试听，展开铃声可设置和订购\n\n点击任意处开始");
		guide.setTextColor(Color.WHITE);
		guide.setBackgroundColor(0xB0000000);
		guide.setGravity(Gravity.CENTER);
		guide.setOnClickListener(this);
		setContentView(guide);
		// The layout is set after setContentView, and both dimensions are MATCH_PARENT, so the
		// translucent text view covers the whole window and its text centres on screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public final void onClick(View view) {
		dismiss();
	}
}
