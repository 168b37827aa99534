package com.bratania.gis;

import android.content.Context;

import com.bratania.base.AppContext;
import com.bratania.cubedata.gis.datastruct.FeatSetRepo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the GIS feature set repositories (FeatSetRepo files) and the feature sets in them.
 */
public final class GISHelper {

	/** The folder (in a project folder and in the app's files) that holds repository files. */
	public static final String REPO_FOLDER = "GIS";

	private GISHelper() {
	}

	/**
	 * The repositories of the project folder's GIS folder, then those of the app's GIS folder
	 * (a name found in the project is not read again), each list sorted by file name so that two
	 * loads give the same order. headersOnly: the lookup lists are not read. The two migrate
	 * flags ask to take over attribute editors of older versions; the files read here have no
	 * older form, so there is nothing to migrate.
	 */
	public static List<FeatSetRepo> loadRepos(final Context context, final String projectFolder, final boolean headersOnly,
			final boolean migrateEditorsAttrOld, final boolean migrateEditors) {
		final List<FeatSetRepo> repos = new ArrayList<>();
		final List<File> folders = new ArrayList<>();
		if (projectFolder != null && !projectFolder.isEmpty())
			folders.add(new File(projectFolder, REPO_FOLDER));
		if (context != null)
			folders.add(new File(AppContext.getRootPath(false), REPO_FOLDER));
		for (final File folder : folders) {
			final File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(FeatSetRepo.FILE_EXTENSION));
			if (files == null)
				continue;
			Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
			for (final File file : files) {
				if (findRepoIndex(file.getName(), repos) >= 0)
					continue;
				final FeatSetRepo repo = FeatSetRepo.load(file, headersOnly);
				if (repo != null)
					repos.add(repo);
			}
		}
		return repos;
	}

	/** The index of the repository whose file has the name (with or without folder); -1 if none. */
	public static int findRepoIndex(final String fileName, final List<FeatSetRepo> repos) {
		if (fileName == null || fileName.isEmpty() || repos == null)
			return -1;
		final String name = new File(fileName).getName();
		for (int i = 0; i < repos.size(); i++) {
			if (new File(repos.get(i).getFileName()).getName().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/** The index of the feature set with the name (ignoring case); -1 if none. */
	public static int findFeatSetIndex(final String featSetName, final List<FeatSetRepo.FeatSetEntry> featSets) {
		if (featSetName == null || featSets == null)
			return -1;
		for (int i = 0; i < featSets.size(); i++) {
			if (featSets.get(i).featureSet.getName().equalsIgnoreCase(featSetName))
				return i;
		}
		return -1;
	}

	/** The index after (forward) or before the one given, wrapping round; -1 for an empty list. */
	public static int nextFeatSetIndex(final List<FeatSetRepo.FeatSetEntry> featSets, final int index, final boolean forward) {
		if (featSets == null || featSets.isEmpty())
			return -1;
		final int n = featSets.size();
		if (index < 0 || index >= n)
			return forward ? 0 : n - 1;
		return forward ? (index + 1) % n : (index - 1 + n) % n;
	}
}
