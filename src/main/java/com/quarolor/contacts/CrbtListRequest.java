/*
 * Collects request parameters by name in insertion order; putting an existing name again changes
 * its value but keeps its first position.
 */
package com.quarolor.contacts;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they were put; putting a name again replaces its value.
 */
public final class CrbtListRequest {
    final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    public CrbtListRequest() {
    }

    public final void put(String name, Object value) {
        params.put(name, value);
    }
}
