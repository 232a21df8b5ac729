package com.quarolor.ui.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;
import com.quarolor.ui.util.ViewParam;

/**
 * 详情页：param.data 为歌曲或铃声时显示其名称、歌手等信息，没有数据时为“关于”页。
 */
public class DetailView extends BaseView {
	private LinearLayout content;

	public DetailView(Context context) {
		super(context);
	}

	@Override
	public void initLayout() {
		super.initLayout();
		ScrollView scroll = new ScrollView(getContext());
		content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		scroll.addView(content);
		addView(scroll);
	}

	@Override
	public void loadData(ViewParam param) {
		content.removeAllViews();
		Object data = param == null ? null : param.data;
		if (data instanceof RecomSong) {
			RecomSong song = (RecomSong) data;
			addLine(song.name, 20);
			addLine("歌手：" + song.artist.getName(), 16);
			addLine("专辑：" + song.album.name, 16);
			addLine("时长：" + song.getDuration() + "秒", 16);
		} else if (data instanceof RingInfo) {
			RingInfo ring = (RingInfo) data;
			addLine(ring.ringName, 20);
			addLine("歌手：" + ring.singer, 16);
			addLine("有效期：" + ring.validity, 16);
		} else if (data instanceof DownloadedRing) {
			DownloadedRing ring = (DownloadedRing) data;
			addLine(ring.ringName, 20);
			addLine("歌手：" + ring.singer, 16);
			addLine("时长：" + ring.duration + "秒", 16);
		} else {
			addLine(getResources().getString(R.string.app_name), 20);
			try {
				addLine("版本：" + getContext().getPackageManager()
						.getPackageInfo(getContext().getPackageName(), 0).versionName, 16);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
	}

	private void addLine(String text, int sp) {
		TextView line = new TextView(getContext());
		line.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		line.setText(text);
		content.addView(line);
	}
}
