package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the WIPEOUT entity and of IMAGE, whose group codes WIPEOUT shares. */
public class WipeoutHandler extends DxfObjectHandler {

	public WipeoutHandler(DxfDocument document) {
		super("WIPEOUT", document);
	}

	@Override
	public boolean handles(String objectType) {
		return super.handles(objectType) || "IMAGE".equals(objectType);
	}
}
