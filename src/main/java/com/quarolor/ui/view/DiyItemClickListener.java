package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

/**
 * Bound to the loading panel by showState. With errorCode 6 a tap does nothing. Any other code
 * shows the loading panel and reloads with the param captured when the message was shown.
 */
final class DiyItemClickListener  implements View.OnClickListener {
	
	DiyItemClickListener(MyDiyView myview, int errorCode, ViewParam param) {
		this.myview = myview;
		this.errorCode = errorCode;
		this.param = param;
	}
	final MyDiyView myview;
	  final int errorCode;
	  final ViewParam param;
        @Override
        public final void onClick(View v) {
			switch (errorCode) {
			case 6:
				break;
			default:
				myview.showLoading();
				myview.loadData(param);
				break;
			}
		}
        
    }
