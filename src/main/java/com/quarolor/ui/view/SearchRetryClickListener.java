/*
 * Retry tap handler for a SearchResultView state page, holding the view, the code the page showed
 * and the ViewParam to refresh with.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

final class SearchRetryClickListener
  implements View.OnClickListener
{
  final SearchResultView searchView;
  final int errorCode;
  /**
   * The param of the failed request, passed unchanged to refresh so that the retry repeats the
   * same request.
   */
  final ViewParam param;

  SearchRetryClickListener(SearchResultView searchResultView, int errorCode, ViewParam param)
  {
    this.searchView = searchResultView;
    this.errorCode = errorCode;
    this.param = param;
  }

  @Override
  public final void onClick(View view)
  {
    // For error type 6 a tap does nothing. Any other type shows loading and runs refresh again
    // with the saved ViewParam.
    if (this.errorCode != 6)
    {
      this.searchView.showLoading();
      this.searchView.refresh(this.param);
    }
  }
}
