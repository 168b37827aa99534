package com.bratania.CAD;

import java.util.ArrayList;

/**
 * A plain ArrayList of IconRef entries with no added behaviour.
 */
public final class IconRefList extends ArrayList<IconRef> {

	public IconRefList() {
		super();
	}
}
