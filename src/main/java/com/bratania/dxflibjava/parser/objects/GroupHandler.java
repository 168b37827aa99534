/*
 * Passes the GROUP type name and the document to the base object handler, overriding nothing.
 */
package com.bratania.dxflibjava.parser.objects;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the GROUP object. */
public class GroupHandler extends DxfObjectHandler {

	public GroupHandler(DxfDocument document) {
		super("GROUP", document);
	}
}
