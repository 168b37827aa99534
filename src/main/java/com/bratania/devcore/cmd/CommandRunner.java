package com.bratania.devcore.cmd;

import com.bratania.cubecore.ts.base.AfterCmdExecutedRunnableAction;

/**
 * Runs a list of receiver commands for a caller and tells it the outcome.
 */
public final class CommandRunner {

	private CommandRunner() {
	}

	/**
	 * What runs when a command list has ended: cancelled, timeoutError (a command got no answer)
	 * and phaseID (that of the last command reached; "*end*" when the whole list was sent) are
	 * filled in first.
	 */
	public abstract static class CmdCallback extends AfterCmdExecutedRunnableAction {
	}
}
