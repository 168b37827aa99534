package com.bratania.software.update;

import android.content.Context;

import com.bratania.software.SoftwareDownloadManager;

/**
 * Downloads one file of the geoid download folder (the request's url) to a path, as the long
 * operation of a wait dialog. Then, on the main thread, it runs success, notFound (the server
 * has no such file, or it could not be fetched) or cancel (the user cancelled the dialog).
 */
public final class GeoidDownloadTask extends UpdateManager.UpdateListener {
	private final Context mContext;
	private final SoftwareDownloadManager.DownloadRequest mRequest;
	private final String mTargetPath;
	private final Runnable mNotFound;
	private final Runnable mSuccess;
	private final Runnable mCancel;

	public GeoidDownloadTask(Context context, SoftwareDownloadManager.DownloadRequest request, String targetPath,
			Runnable notFound, Runnable success, Runnable cancel) {
		mContext = context;
		mRequest = request;
		mTargetPath = targetPath;
		mNotFound = notFound;
		mSuccess = success;
		mCancel = cancel;
	}

	@Override
	public void run() {
		new UpdateManager(mContext, mRequest, mTargetPath, this, 0, 100, false).new DownloadTask().run();
	}

	@Override
	public void onError() {
		setFailed(true);
	}

	@Override
	public void onFinished() {
		(hasFailed() ? mNotFound : mSuccess).run();
	}

	@Override
	public void onCancelled() {
		mCancel.run();
	}
}
