package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

/** The HEADER section: the drawing variables ($ACADVER, $DWGCODEPAGE, $INSUNITS, ...). */
public class HeaderSectionHandler extends DxfSectionHandler {

	public HeaderSectionHandler(DxfDocument document) {
		super("HEADER", document);
	}
}
