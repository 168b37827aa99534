package com.bratania.dxflibjava.parser;

import com.bratania.dxflibjava.dxf.DxfDocument;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/** Parses an ASCII DXF file into a DxfDocument. */
public class DxfParser {

	private DxfDocument mDocument;

	/**
	 * Reads the file in the encoding (null or unknown: windows-1252, the usual DXF code page).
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
			mDocument = DxfDocument.read(in, handler);
		}
	}

	public DxfDocument getDocument() {
		return mDocument;
	}
}
