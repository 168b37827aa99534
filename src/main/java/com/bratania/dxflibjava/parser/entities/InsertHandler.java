/*
 * Configures the base object handler for the INSERT type name and the document it receives.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the INSERT entity. */
public class InsertHandler extends DxfObjectHandler {

	public InsertHandler(DxfDocument document) {
		super("INSERT", document);
	}
}
