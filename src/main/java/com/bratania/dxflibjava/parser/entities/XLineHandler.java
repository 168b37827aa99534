/*
 * Binds the base object handler to the XLINE type name, while RAY has a separate handler.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the XLINE entity. */
public class XLineHandler extends DxfObjectHandler {

	public XLineHandler(DxfDocument document) {
		super("XLINE", document);
	}
}
