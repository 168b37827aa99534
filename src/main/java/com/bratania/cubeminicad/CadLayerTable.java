package com.bratania.cubeminicad;

/** The layer table of a document (the type the document holds). */
public class CadLayerTable extends CADLayers {

	public CadLayerTable(final CadDocument cad) {
		super(cad);
	}
}
