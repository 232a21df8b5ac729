/*
 * Static helper that opens DetailView with the given param in the hosting activity, and does
 * nothing when the context is not an RMutiActivity.
 */
package com.quarolor.ui.util;

import android.content.Context;

import com.quarolor.activity.RMutiActivity;
import com.quarolor.ui.view.DetailView;

/**
 * 打开详情页。
 */
public final class Navigator
{
	private Navigator()
	{
	}

	/** 在宿主 Activity 中打开详情页，param.data 为要显示的歌曲或铃声（可为空） */
	public static void open(Context context, ViewParam param)
	{
		if (context instanceof RMutiActivity)
		{
			((RMutiActivity) context).openView(DetailView.class, param);
		}
	}
}
