package com.bratania.device.data.gps;

import com.bratania.devcore.cmd.Command;
import com.bratania.device.geoparse.ApnParam;
import com.bratania.device.geoparse.BaseParam;
import com.bratania.device.geoparse.BaseStartParam;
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
 * The receiver command set: builds the lists of commands that configure the connected receiver
 * (rover, base, static, data link, network, Wi-Fi, UHF radio, tilt sensor, ...). A list is sent
 * with GpsCommandQueue.enqueue. {@link #getInstance()} is the set of the configured receiver model
 * ({@link #setReceiver}): GpsGeoDeviceCommand, LimitedGeoElectronCommandSet, Sc600CommandSet, ...;
 * this base class is the set of the receivers that are not configured by commands, and builds
 * empty lists. The sets build their lists in {@link #m_SendCmdArray} and return it.
 */
public class DeviceCommandBase {
	private static volatile DeviceCommandBase sInstance = new DeviceCommandBase();
	private static volatile GnssReceiver sReceiver = GnssReceiver.None;

	/** The list being built; the build methods return it. */
	protected final ArrayList<Command> m_SendCmdArray = new ArrayList<>();

	/** NMEA output rates of the receiver (per sentence, as stored in the settings). */
	public static class OutputFrequencies {
		public float dGGA, dGSA, dGSV, dZDA, dGST, dGLL, dRMC, dVTG, dGEDOP, dGEREF, dGESNR, dGEVCV, dGELBD, dHDT;
		/** The GESNR, GEREF and GELBD rates as the settings hold them (text). */
		public String sGESNR, sGEREF, sGELBD;
	}

	/** The command set of the configured receiver model. */
	public static DeviceCommandBase getInstance() {
		return sInstance;
	}

	/** Makes the command set of {@code receiver} the current one ({@link #getInstance()}). */
	public void setReceiver(GnssReceiver receiver) {
		GnssReceiver model = receiver == null ? GnssReceiver.None : receiver;
		sReceiver = model;
		sInstance = createFor(model);
	}

	/** Same as {@link #setReceiver}: a new command set for {@code receiver}. */
	public void initReceiver(GnssReceiver receiver) {
		setReceiver(receiver);
	}

	public GnssReceiver getReceiver() {
		return sReceiver;
	}

	/** The command set that speaks the command language of {@code receiver}. */
	private static DeviceCommandBase createFor(GnssReceiver receiver) {
		switch (receiver) {
			case BrataniaSC600:
				return new Sc600CommandSet();
			case BrataniaS5RTK:
				return new LimitedGeoElectronCommandSet();
			case SouthRTK:
				return new SouthGpsBaseCommands();
			default:
				// The other "@GNSS" receivers: the GEO family and the generic RTK receivers.
				if (receiver.isGeoReceiver() || receiver.isBasicReceiver())
					return new GpsGeoDeviceCommand();
				return new DeviceCommandBase();
		}
	}

	/** The language family of this set's commands. */
	public DeviceModel getDeviceType() {
		return DeviceModel.None;
	}

	/** The maker of the receiver's GNSS board, for the sets whose commands depend on it. */
	public void setOemType(OemType value) {
	}

	/** The commands that write tilt sensor {@code parameters}; see {@link #buildSensorCommands}. */
	public ArrayList<Command> buildCommands(GnssReceiver receiver, String parameters) {
		return buildSensorCommands(receiver, parameters);
	}

	/** No commands: an empty list. */
	private ArrayList<Command> none() {
		m_SendCmdArray.clear();
		return m_SendCmdArray;
	}

	/** Queries of the receiver's serial, model and available data links (appended unless {@code clear}). */
	public void queryDatalinkInfo(GnssReceiver deviceType, boolean clear) {
	}

	/** Read-back of all receiver settings (GETALL), appended unless {@code clear}. */
	public ArrayList<Command> addGetAllCommands(ConnectionType connectType, GnssReceiver deviceType, boolean clear) {
		return none();
	}

	/** A GETALL appended to the current list. */
	public ArrayList<Command> getAllOutputCommands(GnssReceiver deviceType) {
		return none();
	}

	/** Connection of an external network module. */
	public ArrayList<Command> getNoCommands(GnssReceiver deviceType, ConnectionType connectType, ConnectParam connectParam, ApnParam apnParam) {
		return none();
	}

	/** Switches to the network link and asks the NTRIP caster of {@code connectParam} for its mount points. */
	public ArrayList<Command> buildCorsCommands(GnssReceiver deviceType, ConnectParam connectParam) {
		return none();
	}

	/** Scan of the Wi-Fi networks around the receiver; {@code wifiMode} is its current Wi-Fi mode. */
	public ArrayList<Command> buildWifiScanCommands(ConnectionType connType, GnssReceiver deviceType, String wifiMode) {
		return none();
	}

	/** Wi-Fi mode of the receiver, with the network it joins in client mode; a new list when {@code bNetwork}. */
	public ArrayList<Command> buildWifiCommands(GnssReceiver deviceType, ConnectionType connType, boolean bNetwork,
			String strName, String strPassword, String wifiMode) {
		return none();
	}

	/** Corrections through the controller's Bluetooth link. */
	public ArrayList<Command> buildBluetoothDatalinkCommands(GnssReceiver deviceType, boolean bClear) {
		return none();
	}

	/** NMEA output of the receiver to this program. */
	public ArrayList<Command> buildLogOutputCommands(ConnectionType connection, BaseParam baseParam, GnssReceiver deviceType,
			boolean bClear, boolean isLband) {
		return none();
	}

	/** Output of the L-band status. */
	public void addLbandLogCommand(GnssReceiver deviceType) {
	}

	/** Starts a base: mode, position, data link, satellite systems and recording. */
	public ArrayList<Command> buildBaseStartCommands(GnssReceiver deviceType, ConnectionType connection, BaseStartParam baseStartParam,
			BaseParam baseParam, StaticParam staticParam, DeviceWorkMode deviceMode, RoverParam roverParam, boolean isServer) {
		return none();
	}

	/** Stops the base. */
	public ArrayList<Command> buildStopBaseCommands() {
		return none();
	}

	/** Password of the receiver's TCP (Wi-Fi) link. */
	public ArrayList<Command> buildWifiPasswordCommand(String wifiPassword) {
		return none();
	}

	/** Registers the receiver with {@code registerCode}. */
	public ArrayList<Command> buildRegisterCommands(GnssReceiver deviceType, String registerCode) {
		return none();
	}

	/** Starts a rover: recording, mode, data link and satellite systems; a new list when {@code bClear}. */
	public ArrayList<Command> buildRoverCommands(GnssReceiver deviceType, boolean bClear, ConnectionType connType, BaseParam baseParam,
			DeviceWorkMode deviceMode, RoverParam roverParam, boolean isServer) {
		return none();
	}

	/** Writes tilt sensor {@code parameters}: the sensor is disabled, given them and enabled again. */
	public ArrayList<Command> buildSensorCommands(GnssReceiver deviceType, String parameters) {
		return none();
	}

	/** Starts a static (raw data) session. */
	public ArrayList<Command> buildStaticCommands(GnssReceiver deviceType, ConnectionType connectionType, StaticParam staticParam,
			RoverParam roverParam) {
		return none();
	}

	/** No data link. */
	public ArrayList<Command> buildNoneDatalinkCommands(ConnectionType connType, GnssReceiver deviceType) {
		return none();
	}

	/**
	 * The data link of {@code deviceWorkMode} (network, UHF radio, external port, L-band); a new
	 * list ending with a read-back when {@code bGetAll}. {@code isLocal} is true for a base.
	 */
	public ArrayList<Command> buildDatalinkCommands(GnssReceiver deviceType, ConnectionType connection, DeviceWorkMode deviceWorkMode,
			boolean bGetAll, boolean isLocal, boolean bNetwork) {
		return none();
	}

	/** The UHF radio's channel frequencies and protocol. */
	public ArrayList<Command> buildUhfCommands(GnssReceiver deviceType, ConnectionType connection, UhfRadioParam param) {
		return none();
	}

	/** The network link of the internal modem; a new list when {@code bAddNetwork}. */
	public ArrayList<Command> buildNetworkCommands(GnssReceiver deviceType, ConnectionType connType, DataLinkParam dataLinkParam,
			boolean bAddNetwork, boolean isServer) {
		return none();
	}

	/** Position output commands. */
	public ArrayList<Command> buildLocationCommand(ConnectionType connType, GnssReceiver deviceType, boolean bClear) {
		return none();
	}

	/** The remote upload settings of {@code deviceInfo}. */
	public ArrayList<Command> clearCommands(GnssReceiver deviceType, DeviceInfo deviceInfo) {
		return none();
	}

	/** Appends the antenna height commands to {@code cmdArrayList} and returns it. */
	public List<Command> addAntennaHeightCommands(GnssReceiver deviceType, ArrayList<Command> cmdArrayList) {
		return cmdArrayList;
	}

	/** Appends the tilt sensor's output rate (and the antenna height) to {@code cmdArrayList} and returns it. */
	public ArrayList<Command> addSensorFrequencyCommands(GnssReceiver deviceType, ArrayList<Command> cmdArrayList, int frequency) {
		return cmdArrayList;
	}
}
