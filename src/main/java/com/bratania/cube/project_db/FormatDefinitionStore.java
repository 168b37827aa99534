/*
 * Keeps the user-defined export formats in a UTF-8 JSON file through Gson, plus the list last
 * loaded or saved. load replaces that list from the file, read hands out a new list of the same
 * formats, save writes a list and on success keeps it, and close empties it.
 */
package com.bratania.cube.project_db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The file that keeps the user-defined export formats (JSON).
 */
public class FormatDefinitionStore {

	private final String mPath;
	private ArrayList<FormatDefinition> mLoaded = new ArrayList<>();

	public FormatDefinitionStore(String path) {
		mPath = path;
	}

	/** Reads the file; a missing or unreadable file gives no formats. */
	public void load() {
		// Emptied first, so a missing or unreadable file leaves no formats from an earlier load.
		mLoaded = new ArrayList<>();
		if (mPath == null || !new File(mPath).isFile())
			return;
		try (Reader in = new InputStreamReader(new FileInputStream(mPath), StandardCharsets.UTF_8)) {
			// Malformed JSON throws a RuntimeException, which is caught below. An empty file makes
			// Gson return null, hence the check.
			List<FormatDefinition> list = new Gson().fromJson(in, new TypeToken<ArrayList<FormatDefinition>>() {}.getType());
			if (list != null)
				mLoaded.addAll(list);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** The formats read by load. */
	public ArrayList<FormatDefinition> read() {
		return new ArrayList<>(mLoaded);
	}

	/** Writes list to the file. Returns false when writing failed. */
	public boolean save(List<FormatDefinition> list) {
		if (mPath == null)
			return false;
		File file = new File(mPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory())
			dir.mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			// A null list is written as an empty JSON array.
			new Gson().toJson(list != null ? list : new ArrayList<FormatDefinition>(), out);
			// The kept list changes only after the write succeeded.
			mLoaded = new ArrayList<>(list != null ? list : new ArrayList<FormatDefinition>());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void close() {
		mLoaded = new ArrayList<>();
	}
}
