// Stand-in for ARCore (com.google.ar:core).
package com.google.ar.core;

import android.app.Activity;
import android.content.Context;

import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;

/**
 * ARCore availability and installation. This build has no ARCore: the device counts as not
 * capable, and an install request reports that the user declined it.
 */
public class ArCoreApk {
	/** Whether ARCore can run on the device. */
	public enum Availability {
		UNKNOWN_ERROR,
		UNKNOWN_CHECKING,
		UNKNOWN_TIMED_OUT,
		UNSUPPORTED_DEVICE_NOT_CAPABLE,
		SUPPORTED_NOT_INSTALLED,
		SUPPORTED_APK_TOO_OLD,
		SUPPORTED_INSTALLED;

		/** True while the check is still running. */
		public boolean isTransient() {
			return this == UNKNOWN_CHECKING;
		}

		public boolean isSupported() {
			return this == SUPPORTED_NOT_INSTALLED || this == SUPPORTED_APK_TOO_OLD || this == SUPPORTED_INSTALLED;
		}
	}

	/** Outcome of an install request. */
	public enum InstallStatus {
		INSTALLED,
		INSTALL_REQUESTED
	}

	private static final ArCoreApk sInstance = new ArCoreApk();

	public static ArCoreApk getInstance() {
		return sInstance;
	}

	public Availability checkAvailability(Context context) {
		return Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
	}

	public InstallStatus requestInstall(Activity activity, boolean userRequestedInstall)
			throws UnavailableUserDeclinedInstallationException {
		throw new UnavailableUserDeclinedInstallationException();
	}
}
