package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

/**
 * Handler of one object type of a section: an entity (LINE, CIRCLE, ...), a table record
 * (LAYER, LTYPE, ...) or a non-graphical object (DICTIONARY, IMAGEDEF, ...).
 */
public abstract class DxfObjectHandler {

	private final String mObjectType;
	private final DxfDocument mDocument;

	protected DxfObjectHandler(String objectType, DxfDocument document) {
		mObjectType = objectType;
		mDocument = document;
	}

	/** Whether the handler reads objects of the type (its own type). */
	public boolean handles(String objectType) {
		return mObjectType.equals(objectType);
	}

	/** The type name as written after group code 0. */
	public String getObjectType() {
		return mObjectType;
	}

	public DxfDocument getDocument() {
		return mDocument;
	}
}
