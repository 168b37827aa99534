package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

/** The TABLES section: one handler per table (LAYER, LTYPE, STYLE, ...). */
public class TablesSectionHandler extends DxfSectionHandler {

	public TablesSectionHandler(DxfDocument document) {
		super("TABLES", document);
	}
}
