/*
 * Remembers the export format chosen last in the "ExportSettingsStore" preferences file. The
 * getter loads the stored value once on first use. saveLastFileType updates the field and writes
 * it at once, so the choice survives a restart without a separate save call.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.project.dataexport.ExportFormatType;

/**
 * The export screen's settings: the file type exported last.
 */
public final class ExportSettingsStore extends PrefsConfig {

	private static final ExportSettingsStore sInstance = new ExportSettingsStore();

	private ExportFormatType mLastFileType;

	private ExportSettingsStore() {
		super("ExportSettingsStore");
		reset();
	}

	public static ExportSettingsStore getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mLastFileType = ExportFormatType.FormatType_NULL;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mLastFileType = readEnum(prefs, "last_file_type", ExportFormatType.class, ExportFormatType.FormatType_NULL);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("last_file_type", mLastFileType.name());
	}

	public synchronized ExportFormatType getLastFileType() {
		ensureLoaded();
		return mLastFileType;
	}

	/** Remembers the type and stores it. */
	public synchronized void saveLastFileType(ExportFormatType type) {
		ensureLoaded();
		// A null type is kept as FormatType_NULL because write calls name() on the field, which
		// would throw on null.
		mLastFileType = type != null ? type : ExportFormatType.FormatType_NULL;
		save();
	}
}
