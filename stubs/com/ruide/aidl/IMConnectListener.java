// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the listener of the link to that service.
package com.ruide.aidl;

/**
 * Hears the program's link to the instrument's on-board service come up and go down.
 */
public interface IMConnectListener {
	void connected();

	void disConnected();
}
