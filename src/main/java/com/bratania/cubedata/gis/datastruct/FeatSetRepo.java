package com.bratania.cubedata.gis.datastruct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A feature set repository: a file of GIS feature sets (attribute forms), each usable for some
 * geometry types. The file is JSON:
 * <pre>
 * { "name": "Utilities",
 *   "featureSets": [ { "name": "Manhole", "description": "...", "fillMode": "Defaults",
 *       "geometryTypes": ["Point"],
 *       "fields": [ { "name": "DEPTH", "prompt": "Depth", "type": "Decimal",
 *           "interpretation": "Generic", "width": 10, "decimals": 2, "default": "0",
 *           "lookupFile": "depths.csv" } ] } ] }
 * </pre>
 * A relative lookup file is taken from the repository's folder.
 */
public final class FeatSetRepo {

	/** A feature set of the repository and the geometry types it is for. */
	public static final class FeatSetEntry {
		public final FeatureSet featureSet;
		public final EnumSet<GeometryType> geometryTypes;

		public FeatSetEntry(final FeatureSet featureSet, final EnumSet<GeometryType> geometryTypes) {
			this.featureSet = featureSet;
			this.geometryTypes = geometryTypes;
		}

		public boolean isCompatible(final GeometryType type) {
			return geometryTypes.contains(type);
		}
	}

	/** The extension of repository files. */
	public static final String FILE_EXTENSION = ".gisrepo";

	private final String mName;
	private final String mFileName;
	private final List<FeatSetEntry> mEntries = new ArrayList<>();

	public FeatSetRepo(final String name, final String fileName) {
		mName = (name != null) ? name : "";
		mFileName = (fileName != null) ? fileName : "";
	}

	/** The repository's name (as stored with the attribute values). */
	public String getName() {
		return mName;
	}

	/** The full path of the repository file. */
	public String getFileName() {
		return mFileName;
	}

	public List<FeatSetEntry> getFeatSets() {
		return mEntries;
	}

	public void addFeatSet(final FeatSetEntry entry) {
		mEntries.add(entry);
	}

	/** The feature sets usable for the geometry type, in file order. */
	public List<FeatSetEntry> getCompatFeatSets(final GeometryType type) {
		final List<FeatSetEntry> list = new ArrayList<>();
		for (final FeatSetEntry entry : mEntries) {
			if (entry.isCompatible(type))
				list.add(entry);
		}
		return list;
	}

	/**
	 * Reads a repository file; null when it cannot be read. With headersOnly the fields' lookup
	 * files are not read (enough to list the sets).
	 */
	public static FeatSetRepo load(final File file, final boolean headersOnly) {
		if (file == null || !file.isFile())
			return null;
		try {
			final JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			String name = file.getName();
			if (name.toLowerCase().endsWith(FILE_EXTENSION))
				name = name.substring(0, name.length() - FILE_EXTENSION.length());
			final FeatSetRepo repo = new FeatSetRepo(root.optString("name", name), file.getAbsolutePath());
			final JSONArray sets = root.optJSONArray("featureSets");
			for (int i = 0; sets != null && i < sets.length(); i++) {
				final JSONObject js = sets.getJSONObject(i);
				final FeatureSet set = new FeatureSet(js.optString("name", ""));
				set.setDescription(js.optString("description", ""));
				set.setFillMode(enumOf(FillMode.class, js.optString("fillMode", ""), FillMode.Defaults));
				final EnumSet<GeometryType> types = EnumSet.noneOf(GeometryType.class);
				final JSONArray jt = js.optJSONArray("geometryTypes");
				for (int k = 0; jt != null && k < jt.length(); k++) {
					final GeometryType t = enumOf(GeometryType.class, jt.optString(k, ""), null);
					if (t != null)
						types.add(t);
				}
				final JSONArray jf = js.optJSONArray("fields");
				for (int k = 0; jf != null && k < jf.length(); k++) {
					final JSONObject f = jf.getJSONObject(k);
					final GISDataFeature feature = new GISDataFeature();
					feature.setFieldName(f.optString("name", ""));
					feature.setPrompt(f.optString("prompt", ""));
					feature.setFormat(enumOf(FieldType.class, f.optString("type", ""), FieldType.String),
							enumOf(FieldInterpretation.class, f.optString("interpretation", ""), FieldInterpretation.Generic),
							f.optInt("width", GISDataFeature.MaxStringWidth), f.optInt("decimals", 0));
					feature.setDefValue(f.optString("default", ""));
					final String lookup = f.optString("lookupFile", "");
					if (!headersOnly && !lookup.isEmpty()) {
						final File lf = new File(lookup);
						feature.loadFromFile(lf.isAbsolute() ? lookup : new File(file.getParentFile(), lookup).getAbsolutePath());
					}
					set.addFeature(feature);
				}
				repo.addFeatSet(new FeatSetEntry(set, types));
			}
			return repo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static <E extends Enum<E>> E enumOf(final Class<E> cls, final String name, final E def) {
		for (final E e : cls.getEnumConstants()) {
			if (e.name().equalsIgnoreCase(name))
				return e;
		}
		return def;
	}
}
