/*
 * Opens ChoiceMusicView through the host activity with a new ViewParam carrying a fixed title; the
 * view's Context must be an RMutiActivity, or the cast throws.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.activity.RMutiActivity;
import com.quarolor.ui.util.ViewParam;

final class RecordClickListener implements View.OnClickListener
{
        RecordClickListener(MyDiyView myview) {
			this.myview = myview;
		}

		final MyDiyView myview;

		@Override
		public final void onClick(View view) {			
			RMutiActivity ac = (RMutiActivity) myview.getContext();
			ViewParam p = new ViewParam();
			p.title="\u94c3\u58f0\u622a\u53d6";
			ac.openView(ChoiceMusicView.class, p);
		}

		
       
 }
