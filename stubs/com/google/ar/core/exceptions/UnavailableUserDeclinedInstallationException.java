// Stand-in for ARCore (com.google.ar:core).
package com.google.ar.core.exceptions;

/**
 * The user did not install ARCore.
 */
public class UnavailableUserDeclinedInstallationException extends UnavailableException {
	public UnavailableUserDeclinedInstallationException() {
	}
}
