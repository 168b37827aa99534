/*
 * Gives the base object handler the LINE type name and the document, with no overrides.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the LINE entity. */
public class LineHandler extends DxfObjectHandler {

	public LineHandler(DxfDocument document) {
		super("LINE", document);
	}
}
