package com.bratania.devcore.cmd;

/**
 * A command of a receiver command list, as the command sets hand their lists out.
 */
public interface Command extends CmdItem {
}
