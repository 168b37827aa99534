package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

/** The ENTITIES section: the drawing's graphical objects, one handler per entity type. */
public class EntitiesSectionHandler extends DxfSectionHandler {

	public EntitiesSectionHandler(DxfDocument document) {
		super("ENTITIES", document);
	}

	protected EntitiesSectionHandler(String sectionName, DxfDocument document) {
		super(sectionName, document);
	}
}
