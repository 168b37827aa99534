package com.bratania.project;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The code libraries found in the Codes folder of the app's Config folder (one .txt file each,
 * named after the library), and which of them is the current one.
 */
public final class CodeLibraryManager {

	public static final String FOLDER = "Codes";

	private static CodeLibraryManager sInstance;

	public final ArrayList<CodeLibraryItem> mCodeLibraryArray = new ArrayList<CodeLibraryItem>();
	private int mCurrentIndex = 0;

	private CodeLibraryManager() {
	}

	public static synchronized CodeLibraryManager getInstance() {
		if (sInstance == null) {
			sInstance = new CodeLibraryManager();
			sInstance.reload();
		}
		return sInstance;
	}

	/** Reads the libraries of the folder again, sorted by name. */
	public synchronized void reload() {
		mCodeLibraryArray.clear();
		File[] files = new File(ProjectFolders.getConfigFolder() + FOLDER).listFiles((dir, name) -> name.toLowerCase().endsWith(".txt"));
		if (files == null)
			return;
		Arrays.sort(files);
		for (File f : files) {
			CodeLibraryItem item = new CodeLibraryItem();
			String name = f.getName();
			item.strCodeLibraryName = name.substring(0, name.length() - 4);
			item.load(f.getAbsolutePath());
			mCodeLibraryArray.add(item);
		}
	}

	/** Position of the library with the name (any letter case), or -1. */
	public synchronized int indexOfLibrary(String name) {
		for (int i = 0; i < mCodeLibraryArray.size(); i++)
			if (mCodeLibraryArray.get(i).strCodeLibraryName.equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public synchronized void setCurrentIndex(int index) {
		mCurrentIndex = index;
	}

	/** The current library, or null when there is none. */
	public synchronized CodeLibraryItem getCurrentItem() {
		return mCurrentIndex >= 0 && mCurrentIndex < mCodeLibraryArray.size() ? mCodeLibraryArray.get(mCurrentIndex) : null;
	}
}
