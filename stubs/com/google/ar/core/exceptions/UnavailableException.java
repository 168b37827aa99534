// Stand-in for ARCore (com.google.ar:core).
package com.google.ar.core.exceptions;

/**
 * ARCore cannot be used.
 */
public class UnavailableException extends Exception {
	public UnavailableException() {
	}

	public UnavailableException(String message) {
		super(message);
	}
}
