package com.bratania.dxflibjava.parser.table;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the records of the APPID table. */
public class AppIdTableHandler extends DxfObjectHandler {

	public AppIdTableHandler(DxfDocument document) {
		super("APPID", document);
	}
}
