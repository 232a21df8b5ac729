/*
 * Handles the cancel button of the ad download dialog. It logs the dismissal with the current
 * session's publish and position ids (empty strings when there is no session) and the material's
 * id and apn, then closes the dialog. The log call differs from ApkDownloadListener's only in
 * passing 2 where that one passes 1.
 */
package com.quarolor.ad;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.AdDialog;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class CancelClickListener implements DialogButtonListener {
	final AdItem material;
	final AdDialog dialog;
	final AdManager adManager;

	CancelClickListener(AdManager adManager, AdItem ad, AdDialog dialog) {
		this.material = ad;
		this.adManager = adManager;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(BaseDialog clicked) {
		String publishId;
		String positionId;
		String mateId;
		String apn;
		AdSession session = AdItem.getSession();
		if (session == null) {
			publishId = "";
		} else {
			publishId = String.valueOf(session.publishId);
		}
		if (session == null) {
			positionId = "";
		} else {
			positionId = String.valueOf(session.positionId);
		}
		mateId = String.valueOf(material.id);
		apn = material.apn;
		StatsLogger.getInstance().logAdOperation(publishId, positionId, mateId, apn,
				2, 2);
		dialog.dismiss();
	}
}
