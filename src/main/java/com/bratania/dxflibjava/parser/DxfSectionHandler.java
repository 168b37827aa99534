package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handler of one SECTION of a DXF file (HEADER, TABLES, BLOCKS, ENTITIES, OBJECTS). It holds the
 * handlers of the object types the section may contain; a type without a handler is skipped.
 */
public abstract class DxfSectionHandler {

	private final String mSectionName;
	private final DxfDocument mDocument;
	private final Map<String, DxfObjectHandler> mHandlers = new LinkedHashMap<>();

	protected DxfSectionHandler(String sectionName, DxfDocument document) {
		mSectionName = sectionName;
		mDocument = document;
	}

	/** The section name as written after group code 2 ("ENTITIES", ...). */
	public String getSectionName() {
		return mSectionName;
	}

	public DxfDocument getDocument() {
		return mDocument;
	}

	/** Registers handler for its object type; a later handler of the same type replaces it. */
	public void addHandler(DxfObjectHandler handler) {
		if (handler != null)
			mHandlers.put(handler.getObjectType(), handler);
	}

	/** The handler of the object type (group code 0 value), null when the type is skipped. */
	public DxfObjectHandler getHandler(String objectType) {
		return objectType == null ? null : mHandlers.get(objectType.trim().toUpperCase(java.util.Locale.ROOT));
	}

	/** Whether a handler of the section reads the object type. */
	public boolean handles(String objectType) {
		if (getHandler(objectType) != null)
			return true;
		for (DxfObjectHandler h : mHandlers.values())
			if (h.handles(objectType))
				return true;
		return false;
	}

	public Collection<DxfObjectHandler> getHandlers() {
		return mHandlers.values();
	}
}
