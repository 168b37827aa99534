package com.bratania.project;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A code library: a text file with one code per line, "name,ID,layer" (UTF-8), as the code
 * editor writes it.
 */
public class CodeLibraryItem {
	public String strCodeLibraryName = "";
	public String strCodeLibraryPath = "";
	public final ArrayList<CodeItem> mCodeArray = new ArrayList<CodeItem>();

	/** Reads the codes of the file; false when it cannot be read (the list is then empty). */
	public boolean load(String path) {
		strCodeLibraryPath = path;
		mCodeArray.clear();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				if (line.trim().isEmpty())
					continue;
				String[] f = line.split(",", -1);
				CodeItem item = new CodeItem();
				item.strCodeName = f[0].trim();
				item.strCodeID = f.length > 1 ? f[1].trim() : "";
				item.strLayerName = f.length > 2 ? f[2].trim() : "";
				mCodeArray.add(item);
			}
			return true;
		} catch (IOException e) {
			mCodeArray.clear();
			return false;
		}
	}
}
