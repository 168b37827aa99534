package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Parses an ASCII DXF file into a DxfDocument. */
public class DxfParser {

	private DxfDocument mDocument;
	/** The section handlers by section name. */
	private final Map<String, DxfSectionHandler> mSectionHandlers = new LinkedHashMap<>();

	/** Registers the handler of a section; a later handler of the same section replaces it. */
	public void addHandler(final DxfSectionHandler handler) {
		if (handler != null)
			mSectionHandlers.put(handler.getSectionName().trim().toUpperCase(Locale.ROOT), handler);
	}

	/** The handler of the section (its name as after group code 2), null when none is registered. */
	public DxfSectionHandler getHandler(final String sectionName) {
		return sectionName == null ? null : mSectionHandlers.get(sectionName.trim().toUpperCase(Locale.ROOT));
	}

	public Collection<DxfSectionHandler> getHandlers() {
		return mSectionHandlers.values();
	}

	/**
	 * Reads the file in the encoding. Only the sections and object types that this parser has
	 * handlers for are read (see DxfReader). (null or unknown: windows-1252, the usual DXF code page).
	 * On an error the document stays null and the exception is thrown.
	 */
	public void parse(final String fileName, final String encoding, final DxfHandler handler) throws IOException {
		mDocument = null;
		Charset cs;
		try {
			cs = Charset.forName((encoding != null && !encoding.isEmpty()) ? encoding : "windows-1252");
		} catch (Exception e) {
			cs = Charset.forName("ISO-8859-1");
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), cs))) {
			mDocument = DxfDocument.read(in, handler, this);
		}
	}

	public DxfDocument getDocument() {
		return mDocument;
	}
}
