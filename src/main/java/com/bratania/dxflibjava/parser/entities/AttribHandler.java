/*
 * Passes the type name ATTRIB and the document to the base object handler, adding nothing else.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the ATTRIB entity. */
public class AttribHandler extends DxfObjectHandler {

	public AttribHandler(DxfDocument document) {
		super("ATTRIB", document);
	}
}
