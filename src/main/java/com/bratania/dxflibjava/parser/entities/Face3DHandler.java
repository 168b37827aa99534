/*
 * Binds the base object handler to the type name 3DFACE, which differs from this class name.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the 3DFACE entity. */
public class Face3DHandler extends DxfObjectHandler {

	public Face3DHandler(DxfDocument document) {
		super("3DFACE", document);
	}
}
