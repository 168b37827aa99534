package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the WIPEOUT entity. */
public class WipeoutHandler extends DxfObjectHandler {

	public WipeoutHandler(DxfDocument document) {
		super("WIPEOUT", document);
	}
}
