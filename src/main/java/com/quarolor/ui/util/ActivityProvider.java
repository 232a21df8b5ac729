package com.quarolor.ui.util;

/**
 * 承载视图栈的Activity：单元格通过它取得当前视图（借用其图片加载器）。
 */
public interface ActivityProvider
{
	/** 视图栈，getCurrentView() 为栈顶视图，可能为 null */
	DMViewManager getViewManager();

	/** 浮层窗口控制器，可能为 null */
	WindowController getWindowController();
}
