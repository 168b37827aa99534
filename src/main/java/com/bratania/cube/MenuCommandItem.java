package com.bratania.cube;

/**
 * One entry of a command list menu, named by its string id ("" marks an empty slot): title,
 * title prefix and postfix, and icon (-1 for none).
 */
public class MenuCommandItem {
	public String strCommandID = "";
	public String title = "";
	public String titlePrefix = "";
	public String titlePostfix = "";
	public int resIcon = -1;
}
