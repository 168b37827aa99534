/*
 * Streams the file at the info's url over HTTP to the target path and reports its progress to an
 * UpdateListener, scaled between the start and end values. DownloadTask.run does the work on the
 * caller's thread. A failed or cancelled download deletes the target file and sets the listener's
 * failed flag; a completed one reports the end value.
 */
package com.bratania.software.update;

import android.content.Context;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.software.SoftwareDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file (DownloadInfo.url) to a target path, reporting progress between two values to
 * an UpdateListener.
 */
public final class UpdateManager {

	/**
	 * The long operation a download runs in; failures are recorded with setFailed.
	 */
	public abstract static class UpdateListener extends LongOpProgressDialog.LongOpCallback {
		/**
		 * Volatile because the download's thread sets it and a later callback reads it through
		 * hasFailed.
		 */
		private volatile boolean mFailed = false;

		public void onStarted() {
		}

		public void onFinished() {
		}

		public void onCancelled() {
		}

		public boolean hasFailed() {
			return mFailed;
		}

		public void setFailed(boolean failed) {
			mFailed = failed;
		}

		/** Progress 0..100; a null message keeps the current one. */
		public void updateProgress(int progress, String msg) {
			updateTaskProgressAndMsg(progress, msg);
		}
	}

	final Context mContext;
	final SoftwareDownloadManager.DownloadInfo mInfo;
	final String mTargetPath;
	final UpdateListener mListener;
	final int mStartProgress;
	final int mEndProgress;
	final boolean mInstallAfter;

	public UpdateManager(Context context, SoftwareDownloadManager.DownloadInfo info, String targetPath,
			UpdateListener listener, int startProgress, int endProgress, boolean installAfter) {
		mContext = context;
		mInfo = info;
		mTargetPath = targetPath;
		mListener = listener;
		mStartProgress = startProgress;
		mEndProgress = endProgress;
		mInstallAfter = installAfter;
	}

	/**
	 * The download itself; run() blocks until the file is written, cancelled or failed. A failed
	 * or cancelled download leaves no partial file.
	 */
	public final class DownloadTask implements Runnable {
		@Override
		public void run() {
			File target = new File(mTargetPath);
			boolean ok = false;
			HttpURLConnection conn = null;
			try {
				// The empty url that is used while no download server is set fails here, before
				// any connection is opened.
				if (mInfo == null || mInfo.url == null || !mInfo.url.startsWith("http"))
					throw new java.io.IOException("No download url");
				File parent = target.getParentFile();
				if (parent != null)
					parent.mkdirs();
				conn = (HttpURLConnection) new URL(mInfo.url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// This is -1 when the server sends no length, and then the loop skips every
				// progress update.
				long total = conn.getContentLengthLong();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
					byte[] buf = new byte[16384];
					long done = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						// Checked before each write, so a cancel can stop the loop and leave a
						// partial file for the deletion below.
						if (mListener != null && mListener.isCancelled())
							break;
						out.write(buf, 0, n);
						done += n;
						// Example: start 0, end 100, 50000 of 200000 bytes gives 25. The product
						// is computed as a long, because done is a long.
						if (mListener != null && total > 0)
							mListener.updateProgress(mStartProgress + (int) ((mEndProgress - mStartProgress) * done / total), null);
					}
				}
				// A cancel that ends the loop early counts as a failure here.
				ok = mListener == null || !mListener.isCancelled();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			if (!ok)
				target.delete();
			if (mListener != null) {
				if (!ok)
					mListener.setFailed(true);
				else
					mListener.updateProgress(mEndProgress, null);
			}
		}
	}
}
