package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

/** The BLOCKS section: block definitions, whose content is read with entity handlers like ENTITIES. */
public class BlocksSectionHandler extends EntitiesSectionHandler {

	public BlocksSectionHandler(DxfDocument document) {
		super("BLOCKS", document);
	}
}
