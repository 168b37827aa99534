package com.bratania.software;

/**
 * Where on-demand downloads (assets, geoids) come from. No download server is configured in this
 * build: every base url is empty, so a download fails instead of contacting anything.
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

	/** Base url of the download server; empty while none is configured. */
	static String sServerUrl = "";

	private SoftwareDownloadManager() {
	}

	/** The base url of target's downloads. */
	public static DownloadInfo getDownloadInfo(DownloadTarget target) {
		DownloadInfo info = new DownloadInfo();
		info.url = sServerUrl;
		return info;
	}

	/** A request holding the base url of folder's downloads. */
	public static DownloadRequest createRequest(DownloadFolder folder) {
		DownloadRequest request = new DownloadRequest();
		request.url = sServerUrl;
		return request;
	}
}
