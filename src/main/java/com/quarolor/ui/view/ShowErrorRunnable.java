/*
 * Posted by SearchResponseCallback on failure code -4, it shows the view's error state with code 1
 * and the network error string, keeping the current ViewParam.
 */
package com.quarolor.ui.view;

import com.quarolor.R;

final class ShowErrorRunnable
  implements Runnable
{
  final SearchResponseCallback callback;

  ShowErrorRunnable(SearchResponseCallback searchResponseCallback)
  {
    this.callback = searchResponseCallback;
  }

  @Override
  public final void run()
  {
    this.callback.searchView.showState(1, this.callback.searchView.getContext().getResources().getString(R.string.network_error), this.callback.searchView.viewParam);
  }
}
