package com.bratania.devcore.cmd;

/**
 * An entry of a receiver command list.
 */
public interface CmdItem {
}
