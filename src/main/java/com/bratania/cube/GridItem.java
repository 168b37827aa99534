package com.bratania.cube;

/**
 * One cell of a paged grid menu: the command it runs, its title (resource, prefix, postfix) and
 * its icon. -1 marks an unset resource id.
 */
public class GridItem {
	public MenuType commandID = MenuType.Invalid;
	public int titleResId = -1;
	public int resIcon = -1;
	public String titlePrefix = "";
	public String titlePostfix = "";
}
