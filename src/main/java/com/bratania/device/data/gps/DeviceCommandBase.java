package com.bratania.device.data.gps;

import com.bratania.stxgnsscore.GnssReceiver;

import java.util.ArrayList;

/**
 * Knows which receiver model the device commands are made for. The receiver families' command
 * sets (GpsGeoDeviceCommand, Sc600CommandSet, SouthGpsBaseCommands) build on this class.
 */
public class DeviceCommandBase {
	private static final DeviceCommandBase sInstance = new DeviceCommandBase();

	private volatile GnssReceiver mReceiver = GnssReceiver.None;

	public static DeviceCommandBase getInstance() {
		return sInstance;
	}

	public void setReceiver(GnssReceiver receiver) {
		mReceiver = receiver == null ? GnssReceiver.None : receiver;
	}

	/** Same as {@link #setReceiver}: makes the commands for {@code receiver}. */
	public void initReceiver(GnssReceiver receiver) {
		setReceiver(receiver);
	}

	public GnssReceiver getReceiver() {
		return mReceiver;
	}

	/**
	 * The commands that ask the receiver for all its settings, to be sent over a
	 * {@code connectionType} link; none here (a receiver without a command set), the command sets
	 * add theirs. With {@code clear} the command list is emptied first.
	 */
	public ArrayList addGetAllCommands(ConnectionType connectionType, GnssReceiver receiver, boolean clear) {
		return new ArrayList<>();
	}

	/**
	 * The commands that write tilt sensor parameters to the receiver: the sensor is disabled,
	 * given {@code parameters} and enabled again.
	 */
	public ArrayList<String> buildCommands(GnssReceiver receiver, String parameters) {
		ArrayList<String> list = new ArrayList<>();
		list.add("SET,SENSOR.DISABLE");
		list.add("SET,SENSOR.PARAMETER," + parameters);
		list.add("SET,SENSOR.ENABLE");
		return list;
	}
}
