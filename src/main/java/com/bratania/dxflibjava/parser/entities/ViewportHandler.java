/*
 * Gives the base object handler the VIEWPORT type name and the document, with nothing overridden.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the VIEWPORT entity. */
public class ViewportHandler extends DxfObjectHandler {

	public ViewportHandler(DxfDocument document) {
		super("VIEWPORT", document);
	}
}
