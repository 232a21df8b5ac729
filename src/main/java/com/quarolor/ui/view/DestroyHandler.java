/*
 * Runs the delayed destroy queued by BaseView.setVisibility: for a message with what 0 it takes
 * the view from obj and, only if the view is still not visible, destroys and clears its image
 * loader, recycles and removes its children, calls onViewDestroyed and drops its parameters.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quarolor.ui.util.DMViewManager;

final class DestroyHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg == null)
		{
			return;
		}
		switch (msg.what)
		{
		case 0:
		{
			Log.i("DmBaseView", "enter destroy view...");
			BaseView destroyView = (BaseView) msg.obj;
			if (destroyView.getVisibility() != View.VISIBLE)
			{
				Log.i("DmBaseView", "begin destroy view...");
				if (destroyView.imageLoader != null)
				{
					destroyView.imageLoader.destroy();
					destroyView.recycleImages();
				}
				DMViewManager.recycleView(destroyView.asView(), false);
				destroyView.removeAllViews();
				destroyView.detachAllViewsFromParent();
				BaseView.onViewDestroyed();
				destroyView.viewParam = null;
				Log.i("DmBaseView", "end destroy view...");
			}
			break;
		}
		}
	}
}
