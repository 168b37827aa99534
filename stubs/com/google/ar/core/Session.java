// Stand-in for ARCore (com.google.ar:core).
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.UnavailableException;

/**
 * An ARCore session. With no ARCore a session cannot be made.
 */
public class Session {
	public Session(Context context) throws UnavailableException {
		throw new UnavailableException("ARCore is not available");
	}

	public void close() {
	}
}
