/*
 * Receives the children of the one cell that AssortView.loadSortHome requested, and passes them to
 * bindChildren on success. Start, finish and failure do nothing, so a failed request leaves the
 * grid as it was.
 */
package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.model.CellItem;
import com.quarolor.log.Logger;

final class CacheCallback
    implements JsonCallback
{

    CacheCallback(AssortView assortview, CellItem cellitem)
    {
        owner = assortview;
        cell = cellitem;
    }

    public final void onFailure(int errorCode, String msg)
    {
    }

    public final void onFinish()
    {
    }

    public final void onStart()
    {
    }

    public final void onSuccess(JSONObject jsonobject)
    {
        owner.bindChildren(jsonobject);
        Logger.debug("GridCell", (new StringBuilder("addCache>>")).append(jsonobject).append(" id:").append(cell.id).toString());
    }

    /**
     * Used only in the debug log line.
     */
    private final CellItem cell;
    private final AssortView owner;
}
