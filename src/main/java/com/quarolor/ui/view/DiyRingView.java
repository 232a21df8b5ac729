/*
 * Shows the DIY ring page. Its text-synthesis entry is hidden, and its ring entry opens
 * ChoiceMusicView once an SD card is available. A title refresh logs the page and hands the
 * enabled title holder to the hosting RMutiActivity. Each click is logged before the activity
 * opens the next view, each view with its own Chinese title.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StorageUtil;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.util.ViewParam;

public class DiyRingView extends BaseView implements View.OnClickListener {

	public DiyRingView(Context context) {
		super(context);
	}

	LinearLayout textLayout;
	LinearLayout ringLayout;
	@Override
	public final void initLayout()
	{
		super.initLayout();
		inflateLayout(R.layout.view_diy_ring);
		textLayout = (LinearLayout) findViewById(R.id.text_crbt);
		// Hidden right after inflation, so only the ring entry is visible on this page.
		textLayout.setVisibility(View.GONE);
		ringLayout = (LinearLayout) findViewById(R.id.ring_diy);
		ringLayout.setOnClickListener(this);
	}

	@Override
	public final void applyTitle(ViewParam viewParam) {
		super.applyTitle(viewParam);
	}


	@Override
	protected final void refreshTitle(ViewParam viewParam)
	{
		super.refreshTitle(viewParam);
		StatsLogger.getInstance().logPage("diy");
		// Set before the holder goes to the activity, so the activity receives the title in its
		// enabled state.
		titleHolder.enabled = true;
		// The hand-off happens only when the view lives in an RMutiActivity; in any other context
		// the title holder is updated but not delivered.
		if (getContext() instanceof RMutiActivity) {
			((RMutiActivity) getContext()).handleViewEvent(titleHolder);
		}
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.text_crbt:
			StatsLogger.getInstance().logClick("diy_crbt_diy_text");
			((RMutiActivity) getContext()).openView(WordCreateView.class, new ViewParam("文字合成彩铃"));
			break;
		case R.id.ring_diy:
			StatsLogger.getInstance().logClick("diy_ring_diy");
			// Without storage, ChoiceMusicView is not opened; a toast asks for an SD card and the
			// page stays as it is.
			if (!StorageUtil.isSdCardAvailable()) {
				ToastUtil.show("请插入SD卡");
				return;
			}
			((RMutiActivity) getContext()).openView(ChoiceMusicView.class, new ViewParam("自制铃声"));
			break;
		}
	}
}
