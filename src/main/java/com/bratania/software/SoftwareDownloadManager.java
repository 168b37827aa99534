package com.bratania.software;

import android.content.Context;

import com.bratania.base.AppContext;

/**
 * Where on-demand downloads (assets, geoids) come from: the download server named in the
 * program's base settings (KEY_SERVER_URL, "http://host:port/"). While none is set every base url
 * is empty, so a download fails instead of contacting anything.
 */
public final class SoftwareDownloadManager {

	/** Kinds of on-demand downloads. */
	public enum DownloadTarget {
		lodOnDemandDownloads_AssetsFolder,
		lodOnDemandDownloads_GeoidsFolder
	}

	/** Folders of on-demand downloads, for a DownloadRequest. */
	public enum DownloadFolder {
		lidOnDemandDownloads_AssetsFolder,
		lidOnDemandDownloads_GeoidsFolder
	}

	/** Address of one file to fetch. */
	public static class DownloadInfo {
		public String url = "";
	}

	/** A download started by the user; url is the base url until the caller appends the file. */
	public static final class DownloadRequest extends DownloadInfo {
	}

	/** Settings key of the download server's base url (in the base settings file). */
	public static final String KEY_SERVER_URL = "download_server_url";

	/** The geoid download folder below the server's base url. */
	static final String GEOIDS_FOLDER = "geoids/";

	private SoftwareDownloadManager() {
	}

	/** The base url of target's downloads. */
	public static DownloadInfo getDownloadInfo(DownloadTarget target) {
		DownloadInfo info = new DownloadInfo();
		info.url = folderUrl(target == DownloadTarget.lodOnDemandDownloads_GeoidsFolder);
		return info;
	}

	/** A request holding the base url of folder's downloads. */
	public static DownloadRequest createRequest(DownloadFolder folder) {
		DownloadRequest request = new DownloadRequest();
		request.url = folderUrl(folder == DownloadFolder.lidOnDemandDownloads_GeoidsFolder);
		return request;
	}

	/** The server url, with the geoids folder when geoids is set and a server is configured. */
	private static String folderUrl(boolean geoids) {
		String url = serverUrl();
		return url.isEmpty() || !geoids ? url : url + GEOIDS_FOLDER;
	}

	/** Base url of the download server, ending in "/"; empty while none is configured. */
	static String serverUrl() {
		Context ctx = AppContext.getContext();
		if (ctx == null)
			return "";
		String url = ctx.getSharedPreferences("base_settings", Context.MODE_PRIVATE).getString(KEY_SERVER_URL, "").trim();
		return url.isEmpty() || url.endsWith("/") ? url : url + "/";
	}
}
