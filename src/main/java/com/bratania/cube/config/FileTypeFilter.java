package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;
import com.bratania.project.dataexport.ExportFormatType;
import com.bratania.project.dataexport.FileTypeCatalog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Which export formats the user has hidden from the format list. The choice is kept in the
 * SharedPreferences file "FileTypeFilter" as the names of the hidden formats.
 */
public final class FileTypeFilter {

	private static final String PREFS_NAME = "FileTypeFilter";
	private static final String KEY_HIDDEN = "hidden_formats";

	private static final FileTypeFilter sInstance = new FileTypeFilter();

	private Set<String> mHidden;

	private FileTypeFilter() {
	}

	public static FileTypeFilter getInstance() {
		return sInstance;
	}

	private static SharedPreferences prefs() {
		Context context = CubeApplication.getAppContext();
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
	}

	private Set<String> hidden() {
		if (mHidden == null) {
			SharedPreferences prefs = prefs();
			mHidden = new HashSet<>(prefs != null ? prefs.getStringSet(KEY_HIDDEN, new HashSet<String>()) : new HashSet<String>());
		}
		return mHidden;
	}

	/** Drops what was read, so that the next use reads the stored choice again. */
	public synchronized void reset() {
		mHidden = null;
	}

	public synchronized boolean isHidden(ExportFormatType type) {
		return type != null && hidden().contains(type.name());
	}

	/** Hides or shows a format and stores the choice. */
	public synchronized void setHidden(ExportFormatType type, boolean hide) {
		if (type == null)
			return;
		if (hide)
			hidden().add(type.name());
		else
			hidden().remove(type.name());
		SharedPreferences prefs = prefs();
		if (prefs != null)
			prefs.edit().putStringSet(KEY_HIDDEN, new HashSet<>(hidden())).apply();
	}

	/** Marks each entry hidden or shown as chosen and returns them all, in the same order. */
	public synchronized ArrayList<FileTypeCatalog.FileTypeEntry> filter(ArrayList<? extends FileTypeCatalog.FileTypeEntry> entries) {
		ArrayList<FileTypeCatalog.FileTypeEntry> out = new ArrayList<>(entries.size());
		for (FileTypeCatalog.FileTypeEntry entry : entries) {
			entry.setHidden(isHidden(entry.mFmtID));
			out.add(entry);
		}
		return out;
	}
}
