/*
 * One row of FavoriteView: the ring and its detail from a history entry, its list type, its
 * selection flag and its owning adapter.
 */
package com.quarolor.ui.view;

import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;

public final class FavoriteItem {
	public RecomSong ring;
	public RingInfo detail;

	public String category = null;
	public boolean selected;
    public FavoriteAdapter owner;
}
