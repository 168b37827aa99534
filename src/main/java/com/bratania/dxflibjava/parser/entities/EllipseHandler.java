/*
 * Supplies ELLIPSE as the type name, together with the document, to the base object handler
 * constructor.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the ELLIPSE entity. */
public class EllipseHandler extends DxfObjectHandler {

	public EllipseHandler(DxfDocument document) {
		super("ELLIPSE", document);
	}
}
