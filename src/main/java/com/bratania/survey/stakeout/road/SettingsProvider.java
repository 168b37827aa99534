/*
 * Lazily builds one process-wide DisplaySettings: the first call creates it and fills it from the
 * config file if that file exists, and every later call returns the same cached object without
 * reading the file again.
 */
package com.bratania.survey.stakeout.road;

import android.util.Xml;

import com.bratania.cubebasedefs.IoUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileReader;

import storage.FolderType;
import storage.StoragePaths;

/**
 * The global road display settings, read once from GblRoadDisplaySettings.cfg in the config
 * folder (which the display settings screen writes).
 */
public final class SettingsProvider {

	private static DisplaySettings sGlobal;

	private SettingsProvider() {
	}

	public static synchronized DisplaySettings getDisplaySettings() {
		if (sGlobal == null) {
			sGlobal = new DisplaySettings();
			File file = new File(StoragePaths.getInstance().getFilePath(FolderType.Folder_Config, "GblRoadDisplaySettings.cfg"));
			if (file.exists()) {
				FileReader reader = null;
				try {
					reader = new FileReader(file);
					XmlPullParser p = Xml.newPullParser();
					p.setInput(reader);
					// A failure while reading is only printed; the object built so far is still
					// cached and returned, and this class never reads the file again.
					sGlobal.readFrom(p);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IoUtils.closeQuietly(reader);
				}
			}
		}
		return sGlobal;
	}
}
