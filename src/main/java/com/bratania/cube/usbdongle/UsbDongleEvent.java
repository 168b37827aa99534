package com.bratania.cube.usbdongle;

/**
 * Posted on the event bus when a USB storage dongle was attached (with its root path) or removed.
 */
public class UsbDongleEvent {

	public final boolean attached;
	public final String path;

	public UsbDongleEvent(boolean attached, String path) {
		this.attached = attached;
		this.path = path;
	}
}
