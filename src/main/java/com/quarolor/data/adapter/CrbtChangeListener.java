/*
 * Callback object a CrbtItem hands its cell: both methods ignore their code argument and pass the
 * captured tone's ringId to MyCrbtView, selectItem for set and removeItem for cancel.
 */
package com.quarolor.data.adapter;

import com.quarolor.model.CrbtInfo;
import com.quarolor.ui.view.MyCrbtView;

/**
 * Tells the list screen that a tone became the default or was deleted. The screen finds the tone
 * by its ringId, so that is what is passed on, whatever code the cell sent to the server.
 */
public final class CrbtChangeListener {
	final MyCrbtView owner;
	final CrbtInfo crbtInfo;

	CrbtChangeListener(MyCrbtView owner, CrbtInfo crbtInfo) {
		this.owner = owner;
		this.crbtInfo = crbtInfo;
	}

	public final void setRingtone(String code) {
		owner.selectItem(crbtInfo.ringId);
	}

	public final void cancelRingtone(String code) {
		owner.removeItem(crbtInfo.ringId);
	}
}
