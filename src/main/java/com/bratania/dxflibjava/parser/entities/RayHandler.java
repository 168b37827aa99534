/*
 * Binds the base object handler to the RAY type name and the given document.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the RAY entity. */
public class RayHandler extends DxfObjectHandler {

	public RayHandler(DxfDocument document) {
		super("RAY", document);
	}
}
