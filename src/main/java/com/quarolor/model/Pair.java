/*
 * Mutable pairing of an int key with any object value.
 */
package com.quarolor.model;

public final class Pair {

	public int key;
	public Object value;

	public Pair(int key, Object value) {
		this.key = key;
		this.value = value;
	}

}
