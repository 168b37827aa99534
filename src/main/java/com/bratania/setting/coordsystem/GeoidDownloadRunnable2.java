/*
 * Starts a geoid file download after checking the network, and stops with a message when there is
 * none. It builds a request for the on-demand geoids folder and runs a GeoidDownloadTask under a
 * wait dialog with three outcome runnables. Each outcome runnable holds this instance and reads
 * selectionActivity and afterDownload through it.
 */
package com.bratania.setting.coordsystem;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.software.SoftwareDownloadManager;
import com.bratania.software.update.GeoidDownloadTask;
import com.bratania.software.update.GeoidUpdateInfo;

public final class GeoidDownloadRunnable2 implements Runnable {

    final com.bratania.software.update.GeoidUpdateInfo.GeoidEntry geoidInfo;

    /**
     * Run after the file is downloaded.
     */
    final GeoidSelectionActivity_v5.AfterDownloadCallback afterDownload;

    final GeoidSelectionActivity_v5 selectionActivity;

    public GeoidDownloadRunnable2(GeoidSelectionActivity_v5 selectionActivity, com.bratania.software.update.GeoidUpdateInfo.GeoidEntry geoidInfo, GeoidSelectionActivity_v5.AfterDownloadCallback afterDownload) {
        this.selectionActivity = selectionActivity;
        this.geoidInfo = geoidInfo;
        this.afterDownload = afterDownload;
    }

    @Override
    public final void run() {
        if (!NetworkUtils.isNetworkAvailable(selectionActivity)) {
            selectionActivity.makeTextString(R.string.auth_need_internet, false);
            return;
        }

        GeoidSelectionActivity_v5 selectionActivity = this.selectionActivity;
        GeoidUpdateInfo.GeoidEntry geoid = geoidInfo;
        // The local path handed to the task is derived from afterDownload through describe.
        String pathToGeoidFile = GeoidSelectionActivity_v5.AfterDownloadCallback.describe(afterDownload);
        GeoidDownloadSuccessRunnable successRunnable = new GeoidDownloadSuccessRunnable(this);
        GeoidDownloadCancelRunnable cancelRunnable = new GeoidDownloadCancelRunnable(this);
        GeoidNotFoundRunnable notFoundRunnable = new GeoidNotFoundRunnable(this);
        SoftwareDownloadManager.DownloadRequest downloadRequest = SoftwareDownloadManager.createRequest(SoftwareDownloadManager.DownloadFolder.lidOnDemandDownloads_GeoidsFolder);
        // The entry's url is appended as text to the request's base url, so it must hold only the
        // part that follows that base.
        downloadRequest.url = downloadRequest.url + geoid.url;
        LongOpProgressDialog.executeWithMessageRes("OnDemandGeoidsManager.DownloadGeoidFile", selectionActivity,
                R.string.longop_waitdlg_wait, new GeoidDownloadTask(this.selectionActivity, downloadRequest, pathToGeoidFile, notFoundRunnable, successRunnable, cancelRunnable), true);

    }
}
