/*
 * Configures the base object handler with the TOLERANCE type name and the document, with no
 * overrides.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the TOLERANCE entity. */
public class ToleranceHandler extends DxfObjectHandler {

	public ToleranceHandler(DxfDocument document) {
		super("TOLERANCE", document);
	}
}
