/*
 * Empty interface with no members, so implementing it adds no methods or behaviour.
 */
package com.quarolor.ui.view;

public interface ViewMarkerTwo
{
}
