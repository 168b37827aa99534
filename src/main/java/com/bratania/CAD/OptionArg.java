package com.bratania.CAD;

/** Arguments of eSelectOption: the dialog title and the options to choose from. */
public final class OptionArg extends CogoArg {
	public String title = "";
	public OptionList options = new OptionList();
}
