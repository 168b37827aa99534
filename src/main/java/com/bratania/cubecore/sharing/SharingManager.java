package com.bratania.cubecore.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bratania.cubecore.sharing.email.EmailSharing;

import java.io.File;

/**
 * Shares a file through Android's share sheet (ACTION_SEND). The file is handed out through the
 * app's FileProvider, whose authority is the package name followed by ".fileprovider".
 */
public final class SharingManager {
	/** What to share. */
	public static final class ShareRequest {
		public final Context context;
		public final String subject;
		public final String filePath;
		/** True to address the stored e-mail recipient directly. */
		public final boolean byEmail;

		public ShareRequest(Context context, String subject, String filePath, boolean byEmail) {
			this.context = context;
			this.subject = subject == null ? "" : subject;
			this.filePath = filePath;
			this.byEmail = byEmail;
		}
	}

	private SharingManager() {
	}

	/** Opens the share sheet for the request's file; false when the file does not exist. */
	public static boolean share(ShareRequest request) {
		if (request == null || request.context == null || request.filePath == null)
			return false;
		File file = new File(request.filePath);
		if (!file.isFile())
			return false;
		Context context = request.context;
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("application/octet-stream");
		send.putExtra(Intent.EXTRA_STREAM, uri);
		send.putExtra(Intent.EXTRA_SUBJECT, request.subject);
		if (request.byEmail) {
			String to = EmailSharing.getInstance().getRecipient();
			if (!to.isEmpty())
				send.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser = Intent.createChooser(send, request.subject);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
		return true;
	}
}
