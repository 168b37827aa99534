package com.bratania.project;

import com.bratania.cubedata.gis.datastruct.GeometryType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The GIS settings of a project: the active feature set repository (its file name) and, per
 * geometry type, the active feature set. Kept in the file gissettings.properties of the project
 * folder; every change is saved at once.
 */
public final class GISSettings {

	public static final String FILE_NAME = "gissettings.properties";
	private static final String KEY_REPO = "ActiveFeatureSetRepo";
	private static final String KEY_SET_PREFIX = "ActiveFeatureSet.";

	/** The file name of the active feature set repository ("" = none chosen). */
	public String mActiveFeatureSetRepoFileName = "";

	private final File mFile;
	private final Properties mValues = new Properties();

	/** The settings of the project in the folder (read from its file when there is one). */
	public GISSettings(final String projectFolder) {
		mFile = (projectFolder != null && !projectFolder.isEmpty()) ? new File(projectFolder, FILE_NAME) : null;
		if (mFile != null && mFile.isFile()) {
			try (InputStream in = new FileInputStream(mFile)) {
				mValues.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mActiveFeatureSetRepoFileName = mValues.getProperty(KEY_REPO, "");
	}

	/** The name of the active feature set for the geometry type ("" = none). */
	public String getActiveFeatSetName(final GeometryType type) {
		return mValues.getProperty(KEY_SET_PREFIX + type.name(), "");
	}

	public void setActiveFeatSet(final GeometryType type, final String featSetName) {
		mValues.setProperty(KEY_SET_PREFIX + type.name(), (featSetName != null) ? featSetName : "");
		save();
	}

	public void setActiveFeatureSetRepo(final String repoFileName) {
		mActiveFeatureSetRepoFileName = (repoFileName != null) ? repoFileName : "";
		save();
	}

	/** Writes the settings to the project folder; false when they could not be written. */
	public boolean save() {
		if (mFile == null)
			return false;
		mValues.setProperty(KEY_REPO, mActiveFeatureSetRepoFileName);
		try (OutputStream out = new FileOutputStream(mFile)) {
			mValues.store(out, "GIS settings");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
