/*
 * Binds the base object handler to the TEXT type name and the given document.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the TEXT entity. */
public class TextHandler extends DxfObjectHandler {

	public TextHandler(DxfDocument document) {
		super("TEXT", document);
	}
}
