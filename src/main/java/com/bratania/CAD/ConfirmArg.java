package com.bratania.CAD;

/** Arguments of eAskConfirm: the question and its title (empty: the default). */
public final class ConfirmArg extends CogoArg {
	public String title = "";
	public String msg = "";
}
