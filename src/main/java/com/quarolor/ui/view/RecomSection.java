/*
 * Declares an empty interface with no methods or constants.
 */
package com.quarolor.ui.view;

public interface RecomSection {
}
