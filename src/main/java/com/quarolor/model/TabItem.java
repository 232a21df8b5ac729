/*
 * Plain holder set by callers; nothing here checks that the fields match type.
 */
package com.quarolor.model;

import com.quarolor.data.model.TabContent;

/**
 * A page of the home pager: type 1 shows content (entries and tracks given inline, under the
 * header node), type 2 loads the list of cell.
 */
public class TabItem {
    public int type;
    public CellItem cell;
    public CellItem header;
    public TabContent content;
}
