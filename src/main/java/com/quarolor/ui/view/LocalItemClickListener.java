package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

/**
 * Bound to the loading panel by showState. With errorCode 6 a tap does nothing. Any other code
 * shows the loading panel and reruns loadData with the captured param.
 */
final class LocalItemClickListener  implements View.OnClickListener {
	
	LocalItemClickListener(LocalMusicView localMusicView, int errorCode, ViewParam param) {
		this.localMusicView= localMusicView;
		this.errorCode = errorCode;
		this.param = param;
	}
	final LocalMusicView localMusicView;
	  final int errorCode;
	  final ViewParam param;
        @Override
        public final void onClick(View v) {
			switch (errorCode) {	
			case 6:
				break;
			default:
				localMusicView.showLoading();
				localMusicView.loadData(param);
				break;
			}
		}
        
    }
