/*
 * Runnable posted by BaseView.setVisibility to request a layout on a later pass.
 */
package com.quarolor.ui.view;

final class RequestLayoutTask implements Runnable
{
	final BaseView view;

	RequestLayoutTask(BaseView theView)
	{
		view = theView;
	}

	@Override
	public final void run()
	{
		view.requestLayout();
	}
}
