/*
 * Holds one overlay view along with the window manager and activity it belongs to. isShowing
 * requires the view to be both set and attached, while release removes an attached view and drops
 * all references.
 */
package com.quarolor.ui.util;

import android.view.View;
import android.view.WindowManager;

import com.quarolor.activity.RMutiActivity;

/**
 * 通过 WindowManager 叠加在 Activity 之上的浮层。浮层显示时它接收全部按键，
 * 且 Activity 不会被关闭。
 */
public final class WindowController
{
	private WindowManager windowManager;
	private RMutiActivity activity;
	private View topView;

	public WindowController(WindowManager windowManager, RMutiActivity activity)
	{
		this.windowManager = windowManager;
		this.activity = activity;
	}

	public final boolean hasTopView()
	{
		return topView != null;
	}

	public final View getTopView()
	{
		return topView;
	}

	/** 浮层是否正在显示 */
	public final boolean isShowing()
	{
		return topView != null && topView.getParent() != null;
	}

	/** 移除浮层并释放引用 */
	public final void release()
	{
		if (topView != null && topView.getParent() != null)
		{
			try
			{
				// Any exception from the removal is caught and ignored, so release always ends
				// with both references cleared.
				windowManager.removeViewImmediate(topView);
			}
			catch (Exception e)
			{
			}
		}
		topView = null;
		activity = null;
	}
}
