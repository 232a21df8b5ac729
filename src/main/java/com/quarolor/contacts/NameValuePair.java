/*
 * An immutable pair of a name and a string value, both fixed at construction.
 */
package com.quarolor.contacts;

/**
 * One request parameter: a name and its value.
 */
public final class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
