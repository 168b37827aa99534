/*
 * Configures the base object handler with the XRECORD type name and the given document, adding
 * nothing.
 */
package com.bratania.dxflibjava.parser.objects;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the XRECORD object. */
public class XRecordHandler extends DxfObjectHandler {

	public XRecordHandler(DxfDocument document) {
		super("XRECORD", document);
	}
}
