/*
 * Gives the base object handler the LAYOUT type name and the document it receives, nothing more.
 */
package com.bratania.dxflibjava.parser.objects;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the LAYOUT object. */
public class LayoutHandler extends DxfObjectHandler {

	public LayoutHandler(DxfDocument document) {
		super("LAYOUT", document);
	}
}
