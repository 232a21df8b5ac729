/*
 * Checked exception that carries only a message; SchemeDispatcher.dispatch throws it for every
 * failed link.
 */
package com.quarolor.scheme;

/**
 * Thrown when a link of the app's own scheme cannot be opened.
 */
public class SchemeException extends Exception {
	public SchemeException(String message) {
		super(message);
	}
}
