/*
 * Configures the base object handler with the REGION type name and the document, overriding
 * nothing.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the REGION entity. */
public class RegionHandler extends DxfObjectHandler {

	public RegionHandler(DxfDocument document) {
		super("REGION", document);
	}
}
