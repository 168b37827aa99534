/*
 * Passes the TRACE type name and the document to the base object handler, adding nothing else.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the TRACE entity. */
public class TraceHandler extends DxfObjectHandler {

	public TraceHandler(DxfDocument document) {
		super("TRACE", document);
	}
}
