package com.bratania.dxflibjava.parser.table;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the records of the LTYPE table. */
public class LineTypeTableHandler extends DxfObjectHandler {

	public LineTypeTableHandler(DxfDocument document) {
		super("LTYPE", document);
	}
}
