package com.bratania.dxflibjava.parser.table;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the records of the BLOCK_RECORD table. */
public class BlockRecordTableHandler extends DxfObjectHandler {

	public BlockRecordTableHandler(DxfDocument document) {
		super("BLOCK_RECORD", document);
	}
}
