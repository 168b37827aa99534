package com.bratania.cube.config;

import com.bratania.project.ProjectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Total-station settings of the open project, kept in TS.cfg in the project folder: the target
 * height for prism and for reflectorless measuring (NaN while not set).
 */
public final class TsConfig {

	public static final String FILE_NAME = "TS.cfg";

	private static final TsConfig sInstance = new TsConfig();

	private double mPrismTargetHeight = Double.NaN;
	private double mNoPrismTargetHeight = Double.NaN;

	private TsConfig() {
	}

	/** The settings, read again from the open project's TS.cfg (unset when there is none). */
	public static synchronized TsConfig getInstance() {
		sInstance.reset();
		String dir = ProjectManager.getInstance().getProjectDir();
		if (dir != null)
			sInstance.load(dir + FILE_NAME);
		return sInstance;
	}

	public synchronized void reset() {
		mPrismTargetHeight = Double.NaN;
		mNoPrismTargetHeight = Double.NaN;
	}

	public synchronized double getTargetHeight(boolean prism) {
		return prism ? mPrismTargetHeight : mNoPrismTargetHeight;
	}

	public synchronized void setTargetHeight(double height, boolean prism) {
		if (prism)
			mPrismTargetHeight = height;
		else
			mNoPrismTargetHeight = height;
	}

	/** Reads the file; false when it is missing or unreadable (the values stay as they were). */
	public synchronized boolean load(String path) {
		File f = new File(path);
		if (!f.isFile())
			return false;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			return false;
		}
		mPrismTargetHeight = parse(p.getProperty("PrismTargetHeight"), mPrismTargetHeight);
		mNoPrismTargetHeight = parse(p.getProperty("NoPrismTargetHeight"), mNoPrismTargetHeight);
		return true;
	}

	/** Writes the file; false when it cannot be written. */
	public synchronized boolean save(String path) {
		Properties p = new Properties();
		if (!Double.isNaN(mPrismTargetHeight))
			p.setProperty("PrismTargetHeight", String.format(Locale.ENGLISH, "%.4f", mPrismTargetHeight));
		if (!Double.isNaN(mNoPrismTargetHeight))
			p.setProperty("NoPrismTargetHeight", String.format(Locale.ENGLISH, "%.4f", mNoPrismTargetHeight));
		try (OutputStream out = new FileOutputStream(path)) {
			p.store(out, null);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static double parse(String text, double def) {
		if (text == null)
			return def;
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
