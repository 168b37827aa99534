package com.bratania.dxflibjava.parser.table;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the records of the DIMSTYLE table. */
public class DimStyleTableHandler extends DxfObjectHandler {

	public DimStyleTableHandler(DxfDocument document) {
		super("DIMSTYLE", document);
	}
}
