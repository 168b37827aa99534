package com.bratania.device.data.gps;

import com.bratania.devcore.cmd.Command;
import com.bratania.device.geoparse.ApnParam;
import com.bratania.device.geoparse.BaseParam;
import com.bratania.device.geoparse.BaseStation;
import com.bratania.device.geoparse.ConnectParam;
import com.bratania.device.geoparse.DataLinkParam;
import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.geoparse.RoverParam;
import com.bratania.device.geoparse.StaticParam;
import com.bratania.device.geoparse.UhfRadioParam;
import com.bratania.stxgnsscore.GnssReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows which receiver model the device commands are made for. The receiver families' command
 * sets (GpsGeoDeviceCommand, Sc600CommandSet, SouthGpsBaseCommands) build on this class.
 */
public class DeviceCommandBase {
	private static final DeviceCommandBase sInstance = new DeviceCommandBase();

	private volatile GnssReceiver mReceiver = GnssReceiver.None;

	/** The command list that the build methods fill and return. */
	protected final ArrayList<Command> m_SendCmdArray = new ArrayList<>();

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

	// The operations of a command set, under the names that SouthGpsBaseCommands gives them. Each
	// fills m_SendCmdArray with the receiver's commands and returns it; here they add nothing.

	/** Make of the GNSS board inside the receiver. */
	public void setOemType(OemType value) {
	}

	/** Commands that make the receiver report all its settings. */
	public ArrayList getAllOutputCommands(ConnectionType connectionType, GnssReceiver receiver, boolean clear) {
		return m_SendCmdArray;
	}

	/** Forgets what was read from the receiver. */
	public void resetState(GnssReceiver receiver, boolean flag) {
	}

	/** Commands that make the receiver report its outputs. */
	public ArrayList getOutputCommands(GnssReceiver receiver) {
		return m_SendCmdArray;
	}

	/** Commands that connect the receiver's modem to an NTRIP caster. */
	public ArrayList<Command> buildNetworkConnectCommands(GnssReceiver receiver, ConnectionType connectionType, ConnectParam connectParam, ApnParam apnParam) {
		return m_SendCmdArray;
	}

	/** Commands that set the caster connection. */
	public ArrayList getConnectCommands(GnssReceiver receiver, ConnectParam connectParam) {
		return m_SendCmdArray;
	}

	/** Commands that answer a text from the receiver. */
	public ArrayList getResponseCommands(ConnectionType connectionType, GnssReceiver receiver, String response) {
		return m_SendCmdArray;
	}

	/** Commands that set the receiver's data output. */
	public ArrayList buildDataOutputCommands(ConnectionType connectionType, BaseParam baseParam, GnssReceiver receiver, boolean clear, boolean flag) {
		return m_SendCmdArray;
	}

	/** Forgets the receiver's state. */
	public void clearState(GnssReceiver receiver) {
	}

	/** The commands of list to send. */
	public ArrayList<Command> selectCommands(GnssReceiver receiver, ArrayList<Command> list, int index) {
		return list;
	}

	/** Commands that set the network link parameters. */
	public ArrayList<Command> getParamCommands(GnssReceiver receiver, ConnectionType connectionType, DataLinkParam dataLinkParam, boolean flag, boolean flag2) {
		return m_SendCmdArray;
	}

	/** The commands of list to send. */
	public List filterCommands(GnssReceiver receiver, ArrayList list) {
		return list;
	}

	/** Commands that start the receiver as a base. */
	public ArrayList<Command> buildBaseModeCommands(GnssReceiver receiver, ConnectionType connectionType, BaseStation baseStation, BaseParam baseParam, StaticParam staticParam, DeviceWorkMode workMode, RoverParam roverParam, boolean flag) {
		return m_SendCmdArray;
	}

	/** Commands that set the data link of the work mode. */
	public ArrayList<Command> buildDataLinkCommands(GnssReceiver receiver, ConnectionType connectionType, DeviceWorkMode workMode, boolean clear, boolean flag, boolean flag2) {
		return m_SendCmdArray;
	}

	/** Commands that make the controller's Bluetooth link the data link. */
	public ArrayList buildBlueDataLinkCommands(GnssReceiver receiver, boolean clear) {
		return m_SendCmdArray;
	}

	/** Commands that set the internal UHF radio. */
	public ArrayList getUhfCommands(GnssReceiver receiver, ConnectionType connectionType, UhfRadioParam uhfParam) {
		return m_SendCmdArray;
	}

	/** Commands that send value to the receiver. */
	public ArrayList getStringCommands(GnssReceiver receiver, String value) {
		return m_SendCmdArray;
	}

	/** Commands that write the receiver's information. */
	public ArrayList getDeviceInfoCommands(GnssReceiver receiver, DeviceInfo deviceInfo) {
		return m_SendCmdArray;
	}

	/** Commands that start the receiver as a rover. */
	public ArrayList<Command> buildRoverModeCommands(GnssReceiver receiver, boolean clear, ConnectionType connectionType, BaseParam baseParam, DeviceWorkMode workMode, RoverParam roverParam, boolean flag) {
		return m_SendCmdArray;
	}

	/** Commands that write tilt sensor parameters to the receiver. */
	public ArrayList buildSensorCommands(GnssReceiver receiver, String parameter) {
		return m_SendCmdArray;
	}

	/** Commands that start a static session. */
	public ArrayList<Command> buildStaticParamCommands(GnssReceiver receiver, ConnectionType connectionType, StaticParam staticParam, RoverParam roverParam) {
		return m_SendCmdArray;
	}

	/** Commands that the link type needs. */
	public ArrayList getSimpleCommands(ConnectionType connectionType, GnssReceiver receiver) {
		return m_SendCmdArray;
	}

	/** Commands that set the receiver's Wi-Fi. */
	public ArrayList<Command> getNamedCommands(GnssReceiver receiver, ConnectionType connectionType, boolean flag, String first, String second, String third) {
		return m_SendCmdArray;
	}

	/** Commands that read the network link parameters. */
	public ArrayList buildNetworkParamQueryCommands(ConnectionType connectionType, GnssReceiver receiver, boolean flag) {
		return m_SendCmdArray;
	}

	/** Commands that stop a base. */
	public ArrayList getEmptyCommands() {
		return m_SendCmdArray;
	}

	/** Commands that send name to the receiver. */
	public ArrayList getProtocolNamedCommands(String name) {
		return m_SendCmdArray;
	}

	/** The command language of this command set; null for none. */
	public DeviceModel getProtocolType() {
		return null;
	}
}
