/*
 * Applies a picked contact to the owning SendCrbtView on the UI thread: the receiver field shows
 * "number(name)", and receiverNumber stores only the number with its country code stripped.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.ContactInfo;
import com.quarolor.log.Logger;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;

final class ContactUpdateTask implements Runnable {
	final ContactPickCallback parent;
	final Object contact;
	ContactUpdateTask(ContactPickCallback parent, Object contact) {
		this.parent = parent;
		this.contact = contact;
	}

	@Override
	public final void run() {
		ContactInfo contactInfo = (ContactInfo) contact;
		String name = contactInfo.name;
		String number = contactInfo.number;
	     number = PhoneUtils.getInstance().stripCountryCode(number);
		Logger.debug("SendCrbtDialog mReceive:" + number + "," + name);
		parent.owner.receiverInput.setText(number + "(" + name + ")");
		parent.owner.receiverInput.postInvalidate();
		// With receiverNumber set, the send button uses this number directly instead of parsing
		// the receiver field's text.
		parent.owner.receiverNumber = number;
		
		
		if (CarrierType.CU == PhoneUtils.getInstance().getCarrierType()) {
			return;
		}
	}
}
