package com.bratania.device.location;

/**
 * Brackets a block of work on the location data: open takes the lock of the location data and
 * close gives it back.
 */
public class LocationSession {
	public void open(String tag) {
		LocationManager.getState().lock(tag);
	}

	public void close(String tag) {
		LocationManager.getState().unlock(tag);
	}
}
