package com.bratania.cubecore.sharing;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a project folder into a zip file in the app's cache and shares it.
 */
public final class ProjectSharer {
	private ProjectSharer() {
	}

	/**
	 * Zips {@code <folder>/<projectName>} on a worker thread into the cache as
	 * {@code <projectName>.zip}, then opens the share sheet; {@code listener} hears the outcome.
	 */
	public static void share(Activity activity, String folder, String projectName, ShareCompletionListener listener) {
		share(activity, folder, projectName, "", listener);
	}

	/**
	 * As {@link #share(Activity, String, String, ShareCompletionListener)}; with {@code mode}
	 * "email" or "gmail" the archive is addressed to the stored e-mail recipient, any other mode
	 * (bluetooth, internet, wifidirect) opens the plain share sheet.
	 */
	public static void share(final Activity activity, final String folder, final String projectName, final String mode,
			final ShareCompletionListener listener) {
		final boolean byEmail = "email".equalsIgnoreCase(mode) || "gmail".equalsIgnoreCase(mode);
		Thread t = new Thread(() -> {
			File src = new File(folder, projectName);
			File zip = new File(activity.getCacheDir(), projectName + ".zip");
			boolean ok;
			try {
				zip(src, zip);
				ok = true;
			} catch (IOException e) {
				ok = false;
			}
			final boolean done = ok;
			activity.runOnUiThread(() -> {
				if (done)
					SharingManager.share(new SharingManager.ShareRequest(activity, projectName, zip.getPath(), byEmail));
				if (listener != null)
					listener.onShareDone(done);
			});
		}, "ProjectSharer");
		t.start();
	}

	/** Writes {@code src} (a file or a folder with its content) into the zip file {@code dest}. */
	static void zip(File src, File dest) throws IOException {
		if (!src.exists())
			throw new IOException("missing " + src);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
			add(out, src, src.getName());
		}
	}

	private static void add(ZipOutputStream out, File f, String name) throws IOException {
		if (f.isDirectory()) {
			File[] children = f.listFiles();
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			if (children != null)
				for (File c : children)
					add(out, c, name + "/" + c.getName());
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		try (InputStream in = new FileInputStream(f)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		}
		out.closeEntry();
	}
}
