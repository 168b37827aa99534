/*
 * Binds the base object handler to the MTEXT type name, separate from the TEXT handler's name.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the MTEXT entity. */
public class MTextHandler extends DxfObjectHandler {

	public MTextHandler(DxfDocument document) {
		super("MTEXT", document);
	}
}
