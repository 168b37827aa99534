/*
 * Configures the base object handler with the non-graphical DICTIONARY type name and the given
 * document.
 */
package com.bratania.dxflibjava.parser.objects;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the DICTIONARY object. */
public class DictionaryHandler extends DxfObjectHandler {

	public DictionaryHandler(DxfDocument document) {
		super("DICTIONARY", document);
	}
}
