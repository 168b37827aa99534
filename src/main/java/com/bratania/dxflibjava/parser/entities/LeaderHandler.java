/*
 * Binds the shared object handler to the LEADER type name and the document passed in here.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the LEADER entity. */
public class LeaderHandler extends DxfObjectHandler {

	public LeaderHandler(DxfDocument document) {
		super("LEADER", document);
	}
}
