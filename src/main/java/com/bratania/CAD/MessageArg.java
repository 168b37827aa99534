package com.bratania.CAD;

/** Arguments of eMessageOK: the message and its title (empty: the default). */
public final class MessageArg extends CogoArg {
	public String title = "";
	public String msg = "";
}
