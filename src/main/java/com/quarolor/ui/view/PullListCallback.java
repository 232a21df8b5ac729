/*
 * Declares no members, so any class can implement it.
 */
package com.quarolor.ui.view;

public interface PullListCallback
{
}
