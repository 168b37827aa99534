package com.bratania.stxothersensors.pogopin;

/**
 * Serial I/O done by someone else than the app (the handheld's device control service) on the
 * app's behalf. configure opens a port from its settings ("path|baud|8N1") and gives its handle
 * (negative when it fails), control closes the port of a handle; read and write move bytes and
 * give their count.
 */
public interface SerialCallback {
	void control(int handle);

	int configure(int flags, String settings);

	int read(int handle, int timeout, byte[] buffer);

	int write(int handle, int timeout, byte[] buffer);
}
