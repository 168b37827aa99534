package com.bratania.devcore.cmd;

/**
 * One command of a receiver command list: the text sent, the head of the answer that confirms
 * it, how long to wait for that answer (seconds) and how often to try, and the function name
 * shown while it runs.
 */
public class DeviceCommand implements Command {
	/** How the command is sent. */
	public enum CommandType {
		StringCmd,
		BinaryCmd
	}

	public CommandType nCmdType = CommandType.StringCmd;
	public String strCommand = "";
	public String strAnswerHead = "";
	public String strFunction = "";
	/** Seconds to wait for the answer on each try. */
	public int singleWait = 3;
	public int maxRetries = 3;
	/** True when a missing or wrong answer does not stop the list. */
	public boolean bIgnoreErrors;
	/** Step of the caller's work that the command belongs to. */
	public String phaseID = "";

	/** The command text, as it is written to the receiver. */
	@Override
	public String toString() {
		return strCommand;
	}
}
