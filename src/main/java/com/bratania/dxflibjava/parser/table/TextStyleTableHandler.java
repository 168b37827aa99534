package com.bratania.dxflibjava.parser.table;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the records of the STYLE table. */
public class TextStyleTableHandler extends DxfObjectHandler {

	public TextStyleTableHandler(DxfDocument document) {
		super("STYLE", document);
	}
}
