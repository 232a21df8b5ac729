/*
 * A mutable holder of three nullable references that callers set and read; it has no behavior of
 * its own.
 */
package com.quarolor.contacts;

import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;

/**
 * The song a cell last handed to HotRingManager, with the ring and contact of a pending order.
 */
public final class PendingRing {
	public RecomSong track;
	public RingInfo ring;
	public ContactInfo contact;
}
