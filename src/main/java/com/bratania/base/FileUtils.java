package com.bratania.base;

import android.content.Context;

import com.bratania.cubebasedefs.CubeFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * Tells the media scanner that the file changed, so it shows up over USB and in file apps.
     */
    public static void notifyFileChanged(String filePath) {
        AppContext.notifyFileChanged(filePath);
    }

    /**
     * Creates the folder and any missing parents; true when it exists afterwards.
     */
    public static boolean createDirectory(String dirPath) {
        java.io.File dir = new java.io.File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void createDotFolder(String filePath) {
        CubeFileUtils.applyDotFolderFile(AppContext.getContext(), filePath, CubeFileUtils.DefaultDotFolderFile, false);
    }

    /**
     * Move a file to a new location.
     * The copy is skipped if the destination already exists; the source file is deleted unless the copy fails.
     *
     * @param inputPath  Input file.
     * @param outputPath New file to copy to.
     */
    public static void moveFile(String inputPath, String outputPath) {
        // A missing source returns at once and leaves the destination untouched.
        File sample = new File(inputPath);
        if (!sample.exists()) {
            return;
        }
        File inputFile = new File(inputPath);
        File outputFile = new File(outputPath);
        // Copies only into a destination that does not exist yet. A directory source is never
        // copied, yet the delete below still runs.
        if (inputFile.exists() && inputFile.isFile() && !outputFile.exists()) {
            try (InputStream in = new FileInputStream(inputFile);
                 OutputStream out = new FileOutputStream(outputFile)) {
                // Copies in 1 KiB chunks.
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                // on a copy error the partial copy is removed and the source is kept
                outputFile.delete();
                return;
            }
        }
        sample.delete();
    }

    /**
     * Recursively walks the given folder; files are not processed below a folder
     * that holds a .nomedia file.
     *
     * @param context   The calling context
     * @param extDir    The path to search
     * @param hasNoMeda true if a .nomedia file exists
     */
    public static void removeFilesRecursively(Context context, String extDir, boolean hasNoMeda) {
        File folder = new File(extDir);
        if (!folder.exists()) {
            return;
        }
        if (!folder.isDirectory()) {
            return;
        }

        String folderPath = folder.getAbsolutePath();
        // The folder itself is handled before its contents.
        CubeFileUtils.applyDotFolderFile(AppContext.getContext(), folderPath, CubeFileUtils.DefaultDotFolderFile, true);

        try {
            // listFiles returns null for an unreadable folder, which skips the whole level.
            File files[] = folder.listFiles();
            if (files != null) {
                //now see if we have a .nomedia file at this location
                if (!hasNoMeda) {
                    for (File file : files) {
                        if (file.isFile() && file.getName().equalsIgnoreCase(".nomedia")) {
                            hasNoMeda = true;
                            break;
                        }
                    }
                }
                for (File file : files) {
                    if (file.isDirectory()) {
                        String subFolderPath = file.getAbsolutePath();
                        CubeFileUtils.applyDotFolderFile(AppContext.getContext(), subFolderPath, CubeFileUtils.DefaultDotFolderFile, true);
                        removeFilesRecursively(context, file.getAbsolutePath(), hasNoMeda);
                    } else if (!hasNoMeda) {
                        CubeFileUtils.updateMediaFile(context, file.getAbsolutePath(), true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A FileInfo object holds high-level information about a specific file.
     */
    public static final class FileInfo {
        /**
         * Defaults are empty strings and zero, so the comparator meets no null names unless a
         * caller assigns null.
         */
        public String fileName = "";
        public String fileNameNoExt = "";
        public int ptCount = 0;
        public long modifyTime = 0;

        @Override
        public final String toString() {
            return fileName;
        }
    }

}
