package com.quarolor.ui.view;

import android.content.Context;

/**
 * 带标题栏内容的视图基类（首页推荐、我的铃声）。
 */
public class BaseTitledView extends BaseView {

	public BaseTitledView(Context context) {
		super(context);
	}
}
