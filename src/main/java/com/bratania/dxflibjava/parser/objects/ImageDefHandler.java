/*
 * Binds the base object handler to IMAGEDEF, a name distinct from the IMAGE entity name.
 */
package com.bratania.dxflibjava.parser.objects;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the IMAGEDEF object. */
public class ImageDefHandler extends DxfObjectHandler {

	public ImageDefHandler(DxfDocument document) {
		super("IMAGEDEF", document);
	}
}
