/*
 * Binds the base object handler to the VERTEX type name, apart from the POLYLINE handler's own
 * name.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the VERTEX entity. */
public class VertexHandler extends DxfObjectHandler {

	public VertexHandler(DxfDocument document) {
		super("VERTEX", document);
	}
}
