package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

final class SearchRetryClickListener
  implements View.OnClickListener
{
  final SearchResultView searchView;
  final int actionType;
  final ViewParam param;

  SearchRetryClickListener(SearchResultView searchResultView, int paramInt, ViewParam paramViewParam)
  {
    this.searchView = searchResultView;
    this.actionType = paramInt;
    this.param = paramViewParam;
  }

  @Override
  public final void onClick(View paramView)
  {
    // For error type 6 a tap does nothing. Any other type shows loading and runs refresh again
    // with the saved ViewParam.
    if (this.actionType != 6)
    {
      this.searchView.showLoading();
      this.searchView.refresh(this.param);
    }
  }
}
