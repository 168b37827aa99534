package com.bratania.cubecore.ts.base;

/**
 * What runs after a total station command has ended: the driver fills in the outcome (answer
 * received, cancelled, time-out or other error, the answer text and the error) and then runs
 * it.
 */
public abstract class AfterCmdExecutedRunnableAction implements Runnable {
	/** Step of the caller's work that the command belongs to. */
	public String phaseID = "";
	/** Text shown while the command runs. */
	public String description = "";
	public boolean cancelled;
	public boolean timeoutError;
	public boolean otherError;
	public boolean responseReceived;
	/** The instrument's answer. */
	public String rxData = "";
	/** Resource id of the error message, 0 for none. */
	public int errMsgID;
	/** Error code the instrument gave, 0 for none. */
	public int errID;
	public String errMsg = "";
	/** The command object this action belongs to. */
	public Object originalCmdObj;
}
