/*
 * Configures the base object handler with the MLINE type name and the document, overriding
 * nothing.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the MLINE entity. */
public class MLineHandler extends DxfObjectHandler {

	public MLineHandler(DxfDocument document) {
		super("MLINE", document);
	}
}
