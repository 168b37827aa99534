package com.bratania.cubecore.ts.base;

/**
 * One command sent from the app (host) to the total station (slave).
 */
public class HostToSlaveData {
	/** Phase of the screen's work that sent the command. */
	public String phaseID = "";
	/** Text shown while the command runs. */
	public String description = "";
	/** The command as sent. */
	public final String command;

	public HostToSlaveData(String command) {
		this.command = command == null ? "" : command;
	}
}
