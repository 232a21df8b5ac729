package com.quarolor.ui.widget;

import android.view.MotionEvent;

/**
 * 触屏拦截器
 */
public interface TouchInterceptor {
	/**
	 * 触屏拦截事件
	 * @return 是否拦截
	 */
	public boolean intercept(MotionEvent event);
}
