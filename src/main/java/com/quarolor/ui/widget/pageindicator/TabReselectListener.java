package com.quarolor.ui.widget.pageindicator;

/**
 * The same callback as OnTabReselectedListener, under the name some views implement.
 */
public interface TabReselectListener extends OnTabReselectedListener {
}
