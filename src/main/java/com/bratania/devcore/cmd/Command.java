package com.bratania.devcore.cmd;

/**
 * An entry of the command lists that the receiver command sets build (DeviceCommandBase and its
 * sets); {@link DeviceCommand} is the one kind they put in.
 */
public interface Command extends CmdItem {
}
