/*
 * Backs AssortView's ListView with the CellItem list built in bindChildren, showing each item in a
 * SortCellItem inflated from R.layout.sort_cell_item through the owner's inflater. Recycled rows
 * are rebound with the item and its position; only newly inflated rows take their badge visibility
 * from the owner's autoScroll.
 */
package com.quarolor.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvolio.ring.R;
import com.quarolor.model.CellItem;
import com.quarolor.ui.cell.SortCellItem;

import java.util.ArrayList;

final class CellAdapter extends BaseAdapter
{

    public CellAdapter(AssortView assortview, ArrayList arraylist)
    {
        super();
        owner = assortview;
        items = arraylist;
    }

    /**
     * Casts each element, so the list must hold only CellItems.
     */
    private CellItem getItemAt(int i)
    {
        return (CellItem)items.get(i);
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return getItemAt(i);
    }

    /**
     * Every row reports id 0.
     */
    public final long getItemId(int i)
    {
        return 0L;
    }

    public final android.view.View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            view = owner.inflater.inflate(R.layout.sort_cell_item, null);
            ((SortCellItem)view).setBadgeVisible(owner.autoScroll);
        }
        ((SortCellItem)view).bind(getItemAt(i), i);
        return view;
    }

    private ArrayList items;
    final AssortView owner;
}
