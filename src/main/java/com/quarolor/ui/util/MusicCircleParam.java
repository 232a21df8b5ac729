/*
 * ViewParam for the home page with two Bundles, one per list, which are created empty and never
 * replaced.
 */
package com.quarolor.ui.util;

import android.os.Bundle;

/**
 * 首页的参数，保存分类页和推荐页列表的状态
 */
public class MusicCircleParam extends ViewParam {
	public final Bundle assortState = new Bundle();
	public final Bundle recomState = new Bundle();
}
