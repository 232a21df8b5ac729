/*
 * Work that produces a result in the background, then receives it.
 */
package com.quarolor.contacts;

public interface TaskCallback {
    Object loadInBackground();

    void onResult(Object result);
}
