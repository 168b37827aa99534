package archive;

import com.bratania.base.LongOpProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.List;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Packing and unpacking of zip archives. */
public final class ZipUtils {

    public enum ZipStatus { Succeeded, Failed, Cancelled }

    /** Told when a zip job ends: its status, the caption for success, the archive's file name. */
    public interface ZipCallback {
        void onZipFinished(ZipStatus status, String successCaption, String zipFilename);
    }

    private ZipUtils() {
    }

    /**
     * Unpacks every entry of the archive below destFolder (made when missing), reporting progress
     * between from and to when progress is a LongOpProgressDialog.ProgressHandler. Entries that
     * would land outside destFolder are refused; false on any error.
     */
    public static boolean unzip(File zipFile, File destFolder, Object progress, int from, int to) {
        if (zipFile == null || !zipFile.isFile()) return false;
        if (!destFolder.isDirectory() && !destFolder.mkdirs()) return false;
        LongOpProgressDialog.ProgressHandler handler =
                progress instanceof LongOpProgressDialog.ProgressHandler ? (LongOpProgressDialog.ProgressHandler) progress : null;
        long total = Math.max(1, zipFile.length());
        long done = 0;
        byte[] buf = new byte[64 * 1024];
        try {
            String root = destFolder.getCanonicalPath() + File.separator;
            try (InputStream fin = new FileInputStream(zipFile); ZipInputStream zin = new ZipInputStream(fin)) {
                ZipEntry e;
                while ((e = zin.getNextEntry()) != null) {
                    File out = new File(destFolder, e.getName());
                    if (!out.getCanonicalPath().startsWith(root)) return false;
                    if (e.isDirectory()) {
                        if (!out.isDirectory() && !out.mkdirs()) return false;
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = zin.read(buf)) > 0) os.write(buf, 0, n);
                    }
                    done += Math.max(0, e.getCompressedSize());
                    if (handler != null) handler.updateTaskProgressAndMsg(from + (int) ((to - from) * Math.min(1.0, done / (double) total)), null);
                }
            }
            if (handler != null) handler.updateTaskProgressAndMsg(to, null);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Packs the files (each under its own name) into zipFilename and tells the callback:
     * Succeeded with the caption and the archive's name, or Failed.
     */
    public static void zip(List<String> files, String zipFilename, String successCaption, ZipCallback callback) {
        boolean ok = true;
        byte[] buf = new byte[64 * 1024];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilename))) {
            for (String f : files) {
                File file = new File(f);
                if (!file.isFile())
                    continue;
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) > 0)
                        out.write(buf, 0, n);
                }
                out.closeEntry();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            ok = false;
        }
        if (callback != null)
            callback.onZipFinished(ok ? ZipStatus.Succeeded : ZipStatus.Failed, successCaption, ok ? zipFilename : null);
    }
}
