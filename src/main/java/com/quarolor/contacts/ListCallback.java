/*
 * Receives a list of items once they have been loaded.
 */
package com.quarolor.contacts;

import java.util.List;

public interface ListCallback {
    void onLoaded(List items);
}
