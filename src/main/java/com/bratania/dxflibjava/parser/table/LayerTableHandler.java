package com.bratania.dxflibjava.parser.table;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the records of the LAYER table. */
public class LayerTableHandler extends DxfObjectHandler {

	public LayerTableHandler(DxfDocument document) {
		super("LAYER", document);
	}
}
