package com.bratania.photoandsketch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.bratania.project.ProjectManager;

import java.io.File;

/**
 * Takes one photo for a point with the device's camera app. The photo is stored in the open
 * project's data folder as &lt;point name&gt;_&lt;photo number&gt;.jpg; the result carries its file
 * name in the extra "photoname". Without a camera app, or when the user cancels, the result is
 * RESULT_CANCELED.
 */
public class PhotoAndSketchActivity extends Activity {

    private static final int REQCODE_CAPTURE = 1;
    private static final String STATE_PHOTO_NAME = "photoName";

    private String mPhotoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPhotoName = savedInstanceState.getString(STATE_PHOTO_NAME);
            return;
        }
        Intent in = getIntent();
        String ptName = in.getStringExtra(PhotoAndSketchLauncher.EXTRA_PT_NAME);
        int photoNumber = in.getIntExtra(PhotoAndSketchLauncher.EXTRA_PHOTO_NUMBER, 0);
        mPhotoName = photoFileName(ptName, photoNumber);
        File dir = new File(ProjectManager.getInstance().getDataDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            finishCanceled();
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(dir, mPhotoName));
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQCODE_CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            finishCanceled();
        }
    }

    /** &lt;point name&gt;_&lt;photo number&gt;.jpg, with characters unfit for a file name replaced by '_'. */
    static String photoFileName(String ptName, int photoNumber) {
        String base = (ptName == null || ptName.trim().isEmpty()) ? "photo" : ptName.trim();
        return base.replaceAll("[\\\\/:*?\"<>|]", "_") + "_" + photoNumber + ".jpg";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_NAME, mPhotoName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQCODE_CAPTURE)
            return;
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra(PhotoAndSketchLauncher.EXTRA_PHOTO_NAME, mPhotoName));
            finish();
        } else {
            finishCanceled();
        }
    }

    private void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
