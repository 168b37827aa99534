package com.bratania.cubebasedefs.assets;

import android.content.Context;

import com.bratania.base.AppContext;
import com.bratania.cubebasedefs.CubeFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files shipped in the app's assets into the app folder: a whole asset folder (recursively)
 * or a single asset file, into a sub folder of the app folder.
 */
public class AssetsHelper {
    protected final Context mContext;

    public AssetsHelper(Context context) {
        mContext = context;
    }

    /**
     * The folder the destination sub folders are relative to.
     */
    protected String getRootFolder() {
        return AppContext.getRootPath(true);
    }

    private File destFolder(String subFolder) {
        File root = new File(getRootFolder());
        return subFolder == null || subFolder.isEmpty() ? root : new File(root, subFolder);
    }

    private boolean isAssetFolder(String assetPath) {
        try {
            String[] list = mContext.getAssets().list(assetPath);
            return list != null && list.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the asset folder (or file) assetPath into subFolder of the app folder; existing
     * files are replaced only with overwrite. bFlattenNothing is kept for the callers' meaning of
     * a full copy and has no other effect. Returns the number of files copied.
     */
    public int copyAssets(String subFolder, String assetPath, boolean overwrite, boolean bFlattenNothing) {
        if (mContext == null)
            return 0;
        File dest = destFolder(subFolder);
        dest.mkdirs();
        if (!isAssetFolder(assetPath)) {
            String name = new File(assetPath).getName();
            return copyOne(assetPath, new File(dest, name), overwrite) ? 1 : 0;
        }
        return copyFolder(assetPath, dest, overwrite);
    }

    /**
     * Same as copyAssets: existing files are replaced only with overwrite.
     */
    public int syncAssets(String subFolder, String assetPath, boolean overwrite) {
        return copyAssets(subFolder, assetPath, overwrite, false);
    }

    private int copyFolder(String assetPath, File dest, boolean overwrite) {
        int count = 0;
        try {
            String[] list = mContext.getAssets().list(assetPath);
            if (list == null)
                return 0;
            dest.mkdirs();
            for (String name : list) {
                String child = assetPath + "/" + name;
                if (isAssetFolder(child))
                    count += copyFolder(child, new File(dest, name), overwrite);
                else if (copyOne(child, new File(dest, name), overwrite))
                    count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Copies one asset file into destFolderPath (an absolute folder, or relative to the app folder
     * when bAbsolute is false); with skipIfExists an existing file is kept. bCreateFolder makes
     * the folder when missing.
     */
    public boolean copyAssetFile(boolean bAbsolute, String destFolderPath, String assetFile, boolean skipIfExists, boolean bCreateFolder) {
        if (mContext == null || destFolderPath == null || assetFile == null)
            return false;
        File folder = bAbsolute ? new File(destFolderPath) : destFolder(destFolderPath);
        if (bCreateFolder)
            folder.mkdirs();
        return copyOne(assetFile, new File(folder, new File(assetFile).getName()), !skipIfExists);
    }

    private boolean copyOne(String assetPath, File dest, boolean overwrite) {
        if (dest.exists() && !overwrite)
            return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mContext.getAssets().open(assetPath);
            if (dest.getParentFile() != null)
                dest.getParentFile().mkdirs();
            out = new FileOutputStream(dest);
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            if (out != null) {
                CubeFileUtils.closeQuietly(out);
                dest.delete();
            }
            return false;
        } finally {
            CubeFileUtils.closeQuietly(in);
            CubeFileUtils.closeQuietly(out);
        }
    }
}
