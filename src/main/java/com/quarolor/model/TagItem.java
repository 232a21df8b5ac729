/*
 * Plain holder; callers set cell directly.
 */
package com.quarolor.model;

/**
 * A search label (rec_search): the tree node it opens.
 */
public class TagItem {
    public CellItem cell;
}
