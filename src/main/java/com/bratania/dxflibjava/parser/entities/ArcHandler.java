/*
 * Binds the shared DXF object handler to the ARC type name and the given document.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the ARC entity. */
public class ArcHandler extends DxfObjectHandler {

	public ArcHandler(DxfDocument document) {
		super("ARC", document);
	}
}
