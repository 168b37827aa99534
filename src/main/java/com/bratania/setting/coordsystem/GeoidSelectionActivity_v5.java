package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.software.SoftwareDownloadManager;
import com.bratania.software.update.GeoidDownloadTask;
import com.bratania.software.update.GeoidUpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import settings.AppFolder;
import settings.AppSettings;

/**
 * Choice of a geoid file to download, opened from the geoid file screen.
 * The list of geoids is fetched from the download server; a geoid not yet in the app's Geoid
 * folder is downloaded when tapped, a downloaded one is chosen: its path is returned as
 * "GeoidFilePath".
 */
public class GeoidSelectionActivity_v5 extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemClickListener {

	public static final String EXTRA_GEOID_FILE_PATH = "GeoidFilePath";

	/**
	 * Runs after a geoid file was downloaded: the list shows it as downloaded, so it can be
	 * chosen. describe gives the path the file is downloaded to.
	 */
	public static final class AfterDownloadCallback implements Runnable {
		final GeoidSelectionActivity_v5 activity;
		final String path;

		public AfterDownloadCallback(GeoidSelectionActivity_v5 activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void run() {
			activity.refreshList();
		}

		public static String describe(AfterDownloadCallback callback) {
			return callback.path;
		}
	}

	private String mGeoidFolder;
	/** The server's geoids, as last read from the downloaded list. */
	private volatile List<GeoidUpdateInfo.GeoidEntry> mEntries = new ArrayList<>();
	/** The entries shown, in list order. */
	private final ArrayList<GeoidUpdateInfo.GeoidEntry> mShown = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;
	/** Work prepared by prepareTask for runTask's callback. */
	private Runnable mPendingTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geoid_selection);
		mGeoidFolder = AppSettings.getInstance().getFolder(AppFolder.Folder_AppData, "Geoid");
		ListView list = (ListView) findViewById(R.id.listview_geoids);
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		setOnClickListenerToThis(R.id.button_cancel);
		downloadList();
	}

	/** Fetches the server's list of geoids behind a cancellable wait dialog. */
	private void downloadList() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			makeTextString(R.string.auth_need_internet, false);
			return;
		}
		SoftwareDownloadManager.DownloadRequest request = SoftwareDownloadManager.createRequest(SoftwareDownloadManager.DownloadFolder.lidOnDemandDownloads_GeoidsFolder);
		request.url = request.url + GeoidUpdateInfo.LIST_FILE;
		LongOpProgressDialog.executeWithMessageRes("GeoidSelectionActivity.DownloadList", this, R.string.longop_waitdlg_wait,
				new GeoidDownloadTask(this, request, mGeoidFolder + GeoidUpdateInfo.LIST_FILE,
						new GeoidNotDownloadedRunnable(this), new GeoidDownloadRunnable(this), new GeoidDownloadAbortRunnable(this)), true);
	}

	/** Prepares the reading of the downloaded list. */
	public void prepareTask() {
		mPendingTask = new Runnable() {
			@Override
			public void run() {
				mEntries = GeoidUpdateInfo.read(GeoidSelectionActivity_v5.this, mGeoidFolder);
			}
		};
	}

	/** Runs callback on a worker thread. */
	public void runTask(Runnable callback) {
		NetworkUtils.runTask(callback);
	}

	public static Runnable getPendingTask(GeoidSelectionActivity_v5 activity) {
		return activity.mPendingTask;
	}

	/** After the prepared work: the list is shown on the main thread. */
	public void onTaskDone() {
		mPendingTask = null;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});
	}

	/** Shows the server's geoids, those in the Geoid folder marked as downloaded. */
	public void refreshList() {
		mShown.clear();
		mShown.addAll(mEntries);
		mAdapter.clear();
		for (GeoidUpdateInfo.GeoidEntry e : mShown)
			mAdapter.add(isDownloaded(e) ? e.fileName + " (" + getString(R.string.geoid_downloaded) + ")" : e.fileName);
		mAdapter.notifyDataSetChanged();
	}

	private String pathOf(GeoidUpdateInfo.GeoidEntry entry) {
		return mGeoidFolder + entry.fileName;
	}

	private boolean isDownloaded(GeoidUpdateInfo.GeoidEntry entry) {
		return new File(pathOf(entry)).isFile();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GeoidUpdateInfo.GeoidEntry entry = mShown.get(position);
		if (isDownloaded(entry)) {
			Intent data = new Intent();
			data.putExtra(EXTRA_GEOID_FILE_PATH, pathOf(entry));
			setResult(RESULT_OK, data);
			finish();
		} else {
			new GeoidDownloadRunnable2(this, entry, new AfterDownloadCallback(this, pathOf(entry))).run();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
