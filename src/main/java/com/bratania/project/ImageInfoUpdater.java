/*
 * Fills the raster import screen with details of the file just selected. When the selection result
 * arrives, it reads the path from the shared FileSelectionParams rather than from the Intent and
 * shows it. It then builds a text block with the file size, modification date, image dimensions
 * and estimated memory need, and puts it in the image data view. Dimensions come from EXIF tags
 * when present and otherwise from decoding only the image bounds.
 */
package com.bratania.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

import textformat.StringFormat;

public final class ImageInfoUpdater extends ActivityResultListener {
	final ProjectImportRasterImageActivity activity;
	final FileSelectionParams fsp;

	/*
	 * Constructor
	 */
	public ImageInfoUpdater(
		ProjectImportRasterImageActivity projectImportRasterImageActivity,
		FileSelectionParams fileSelectionParams) {
		this.activity = projectImportRasterImageActivity;
		this.fsp = fileSelectionParams;
	}

	@Override
	public void onResult(Intent data) {
		// The Intent is not read; the path comes from fsp, and nothing is updated when it is null
		// or empty.
		String strPath = fsp.path;
		// Check path
		if (strPath == null || strPath.isEmpty()) return;
		// Update file path
		activity.setTextViewText(R.ViewIds.textView_FilePath, strPath);

		try {
			File file = new File(strPath);
			ExifInterface exifInterface = new ExifInterface(strPath);
			long filesize = file.length();
			// Groups digits, so 1234567 bytes shows as 1,234,567.
			DecimalFormat decimalFormat = new DecimalFormat("###,###,##0");
			Date date;
			String strtakeon;
			String strimginfo;
			date = new Date(file.lastModified());
			final Context applicationContext = activity.getApplicationContext();
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(applicationContext);
			strtakeon = activity.getString(R.string.imginfo_filesize)
					+ " = " + decimalFormat.format(filesize) + " bytes\n"
					+ activity.getString(R.string.imginfo_filedate) + " = "
					+ dateFormat.format(date) + "\n";
			// 0 is the default for a missing tag, so both values being 0 means EXIF gives no size.
			int iWidth = exifInterface.getAttributeInt("ImageWidth", 0);
			int iHeight = exifInterface.getAttributeInt("ImageLength", 0);

			if (iWidth == 0 && iHeight == 0) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth and outHeight without allocating the pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(strPath, options);
				iWidth = options.outWidth;
				iHeight = options.outHeight;
				strimginfo = strtakeon
						+ activity.getString(R.string.imginfo_width) + " = "
						+ iWidth + " pixel\n"
						+ activity.getString(R.string.imginfo_height) + " = "
						+ iHeight + " pixel\n";
			} else {
				// Re-read with a default of 1, so when only one tag is present the missing side
				// counts as 1 pixel in the memory estimate.
				iWidth = exifInterface.getAttributeInt("ImageWidth", 1);
				iHeight = exifInterface.getAttributeInt("ImageLength", 1);
				strimginfo = strtakeon
						+ activity.buildExifLine(exifInterface,
						R.string.imginfo_takeon, "DateTime",
						null)
						+ activity
						.buildExifLine(exifInterface,
								R.string.imginfo_width,
								"ImageWidth", " pixel")
						+ activity
						.buildExifLine(exifInterface,
								R.string.imginfo_height,
								"ImageLength", " pixel");
				// Description and compression lines are added only on API level 24 (N) and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					strimginfo += activity.buildExifLine(exifInterface,
							R.string.label_description,
							"ImageDescription", null);
					strimginfo += activity.buildExifLine(exifInterface,
							R.string.label_compression,
							"Compression", null);
				}
			}

			// 4 bytes per pixel
			final double requiredRam = ((double) iWidth * (double) iHeight * 4.0d);
			// Example: 4000 x 3000 pixels need 48,000,000 bytes, shown as 45.78 MB; Locale.ENGLISH
			// keeps the decimal separator a dot.
			final String strRequiredram = activity.getString(R.string.imginfo_requiredram)
					+ " = "
					+ StringFormat.format(Locale.ENGLISH, "%.2f %s", requiredRam / (1024.0 * 1024.0), "MB");
			strimginfo += strRequiredram;

			// Update imageData field
			activity.setTextOfTextView(R.ViewIds.imageData, strimginfo);
		} catch (IOException e1) {
			// ExifInterface throws IOException for a file it cannot read; then only the path shown
			// above is updated.
			e1.printStackTrace();
		}
	}
}
