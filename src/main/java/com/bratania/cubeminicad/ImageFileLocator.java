package com.bratania.cubeminicad;

import java.io.File;
import java.util.Locale;

/** Finds the files that belong to a raster image: its georeference database and world file. */
public final class ImageFileLocator {

	private ImageFileLocator() {
	}

	/** The image path without its extension ("a/b/map.tif" gives "a/b/map"). */
	private static String stripExtension(final String path) {
		final int dot = path.lastIndexOf('.');
		final int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return (dot > sep) ? path.substring(0, dot) : path;
	}

	/**
	 * The path of the image's georeference database: the image path with the extension ".PD"
	 * (whether or not the file exists yet). Null for an empty path.
	 */
	public static String findImageDbFile(final String imagePath) {
		if ((imagePath == null) || imagePath.isEmpty()) {
			return null;
		}
		return stripExtension(imagePath) + ".PD";
	}

	/**
	 * The world file beside the image, or null: the extension's first and last letters plus "w"
	 * (map.tif: map.tfw, map.jpg: map.jgw), then the extension plus "w" (map.tifw), then ".wld".
	 */
	public static String findWorldFile(final String imagePath) {
		if ((imagePath == null) || imagePath.isEmpty()) {
			return null;
		}
		final String base = stripExtension(imagePath);
		final String ext = (base.length() < imagePath.length()) ? imagePath.substring(base.length() + 1) : "";
		final String[] candidates = ext.length() >= 2
				? new String[]{"" + ext.charAt(0) + ext.charAt(ext.length() - 1) + "w", ext + "w", "wld"}
				: new String[]{"wld"};
		for (final String c : candidates) {
			for (final String cc : new String[]{c.toLowerCase(Locale.ENGLISH), c.toUpperCase(Locale.ENGLISH)}) {
				final File f = new File(base + "." + cc);
				if (f.isFile()) {
					return f.getPath();
				}
			}
		}
		return null;
	}
}
