package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

/** The OBJECTS section: non-graphical objects (dictionaries, groups, image definitions, ...). */
public class ObjectsSectionHandler extends DxfSectionHandler {

	public ObjectsSectionHandler(DxfDocument document) {
		super("OBJECTS", document);
	}
}
