package com.bratania.software.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The geoids that the download server offers: its list file (LIST_FILE in the geoid download
 * folder), an asset manifest whose "file" elements name each geoid's url below that folder and,
 * optionally, the file name it is stored under (target).
 */
public final class GeoidUpdateInfo {

	public static final String LIST_FILE = "geoids.xml";

	/** One geoid of the list. */
	public static final class GeoidEntry {
		/** Its place below the geoid download folder. */
		public String url = "";
		/** The name the downloaded file gets. */
		public String fileName = "";
	}

	private GeoidUpdateInfo() {
	}

	/** The geoids of the list file (a downloaded copy in folder); empty when it can't be read. */
	public static List<GeoidEntry> read(Context context, String folder) {
		AssetListReader reader = new AssetListReader(context, folder, LIST_FILE, "geoid");
		reader.load();
		List<GeoidEntry> entries = new ArrayList<>();
		for (AssetListReader.AssetFile f : reader.getFiles()) {
			if (f.url.isEmpty())
				continue;
			GeoidEntry e = new GeoidEntry();
			e.url = f.url;
			e.fileName = !f.target.isEmpty() ? f.target : f.url.substring(f.url.lastIndexOf('/') + 1);
			entries.add(e);
		}
		return entries;
	}
}
