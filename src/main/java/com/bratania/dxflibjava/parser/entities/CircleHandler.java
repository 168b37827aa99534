/*
 * Gives the base object handler the CIRCLE type name and the document, with no further behaviour
 * here.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the CIRCLE entity. */
public class CircleHandler extends DxfObjectHandler {

	public CircleHandler(DxfDocument document) {
		super("CIRCLE", document);
	}
}
