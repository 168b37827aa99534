package com.bratania.cubebasedefs;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File and path helpers: names and extensions, existence, deletion, text files read and written
 * line by line (also from the app's assets, "file:///android_asset/..."), closing streams quietly
 * and making written files visible to the media store.
 */
public class CubeFileUtils {
    public static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * The marker file that keeps the media scanner out of a folder.
     */
    public static final String DefaultDotFolderFile = ".nomedia";

    protected CubeFileUtils() {
    }

    // ---- names ----------------------------------------------------------------------------------

    /**
     * The extension of the file name, with the dot when withDot ("" when there is none).
     */
    public static String getExtension(String path, boolean withDot) {
        if (path == null)
            return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0)
            return "";
        return withDot ? name.substring(dot) : name.substring(dot + 1);
    }

    public static String getExtension(String path) {
        return getExtension(path, false);
    }

    public static String getFileExtension(String path, boolean withDot) {
        return getExtension(path, withDot);
    }

    /**
     * The path without the extension of its file name.
     */
    public static String stripExtension(String path) {
        if (path == null)
            return "";
        int sep = path.lastIndexOf(File.separatorChar);
        int dot = path.lastIndexOf('.');
        return dot > sep ? path.substring(0, dot) : path;
    }

    /**
     * The path with its extension replaced by ext (given with or without the dot).
     */
    public static String replaceExtension(String path, String ext) {
        String e = ext == null ? "" : ext;
        if (!e.isEmpty() && !e.startsWith("."))
            e = "." + e;
        return stripExtension(path) + e;
    }

    public static String withExtension(String path, String ext) {
        return replaceExtension(path, ext);
    }

    /**
     * The path with suffix appended (e.g. "-wal" files of a database).
     */
    public static String withSidecarSuffix(String path, String suffix) {
        return (path == null ? "" : path) + (suffix == null ? "" : suffix);
    }

    public static String extractFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /**
     * The file name without folder and extension.
     */
    public static String getBaseName(String path) {
        return stripExtension(extractFileName(path));
    }

    /**
     * The folder of the path ("" for a bare name).
     */
    public static String getDirectory(String path) {
        if (path == null)
            return "";
        String parent = new File(path).getParent();
        return parent != null ? parent : "";
    }

    /**
     * The last folder name of a folder path; with bStripSeparator a trailing separator is ignored.
     */
    public static String getDirName(String folderPath, boolean bStripSeparator) {
        if (folderPath == null)
            return "";
        String p = folderPath;
        if (bStripSeparator)
            while (p.endsWith(File.separator) && p.length() > 1)
                p = p.substring(0, p.length() - 1);
        return new File(p).getName();
    }

    /**
     * A name turned into a file path part: separators become '_'.
     */
    public static String toFilePath(String name) {
        return name == null ? "" : name.replace('/', '_').replace('\\', '_');
    }

    /**
     * The name with every character not allowed in file names replaced by replacement.
     */
    public static String sanitizeFileName(String name, String replacement) {
        if (name == null)
            return "";
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", replacement == null ? "" : replacement).trim();
    }

    public static String sanitizeName(String name) {
        return sanitizeFileName(name, "_");
    }

    public static String toSafeName(String name) {
        return sanitizeFileName(name, "_");
    }

    /**
     * "_" plus the sanitised feature-set name, or "" for none.
     */
    public static String getFeatureSetSuffix(String featureSetName) {
        if (featureSetName == null || featureSetName.trim().isEmpty())
            return "";
        return "_" + sanitizeName(featureSetName);
    }

    /**
     * a and b joined by exactly one separator.
     */
    public static String joinPath(String a, String b) {
        String x = a == null ? "" : a;
        String y = b == null ? "" : b;
        if (x.isEmpty())
            return y;
        if (x.endsWith(File.separator))
            x = x.substring(0, x.length() - 1);
        if (y.startsWith(File.separator))
            y = y.substring(1);
        return x + File.separator + y;
    }

    // ---- files ----------------------------------------------------------------------------------

    /**
     * An existing, readable folder.
     */
    public static boolean isValidPath(String path) {
        if (path == null || path.isEmpty())
            return false;
        File f = new File(path);
        return f.isDirectory() && f.canRead();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean fileExists(File file) {
        return file != null && file.isFile();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Also finds files of the app's assets ("file:///android_asset/...").
     */
    public static boolean exists(Context context, String path) {
        if (path != null && path.startsWith(ASSET_PREFIX)) {
            if (context == null)
                return false;
            try {
                InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()));
                in.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return exists(path);
    }

    /**
     * True when the file is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        if (path == null)
            return true;
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    /**
     * Deletes the files in the folder (not its sub-folders).
     */
    public static void cleanUpFolder(String folderPath) {
        File[] files = folderPath != null ? new File(folderPath).listFiles() : null;
        if (files == null)
            return;
        for (File f : files)
            if (f.isFile())
                f.delete();
    }

    /**
     * Puts the marker file (markerName, e.g. ".nomedia") in the folder: the path itself when
     * bIsFolder, else the folder of the file. The folder is made when missing.
     */
    public static boolean applyDotFolderFile(Context context, String path, String markerName, boolean bIsFolder) {
        if (path == null)
            return false;
        File folder = bIsFolder ? new File(path) : new File(path).getParentFile();
        if (folder == null)
            return false;
        if (!folder.exists() && !folder.mkdirs())
            return false;
        File marker = new File(folder, markerName);
        try {
            return marker.exists() || marker.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Makes a written (or, with bExists false, removed) file known to the media store.
     */
    public static void updateMediaFile(Context context, String path, boolean bExists) {
        if (context == null || path == null)
            return;
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }

    public static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            // ignored
        }
    }

    // ---- text files -----------------------------------------------------------------------------

    private static InputStream openStream(Context context, String path) throws IOException {
        if (path.startsWith(ASSET_PREFIX)) {
            if (context == null)
                throw new IOException("no context for asset " + path);
            return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        return new FileInputStream(path);
    }

    private static Charset charset(String encoding) {
        try {
            return encoding != null ? Charset.forName(encoding) : Charset.forName("UTF-8");
        } catch (Exception e) {
            return Charset.forName("UTF-8");
        }
    }

    /**
     * A reader of the text file, or null when it can't be opened.
     */
    public static TextFileReader openTextFile(Context context, String path, char commentChar, String encoding, int maxLines) {
        if (path == null)
            return null;
        try {
            return new TextFileReader(new BufferedReader(new InputStreamReader(openStream(context, path), charset(encoding))),
                    commentChar, maxLines);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The non-empty lines of the file (at most maxLines when above 0), or null when it can't be
     * read. With a sort separator other than '\0' the lines are sorted by their text before the
     * first separator.
     */
    public static ArrayList<String> readLines(Context context, String path, char sortSeparator, String encoding, int maxLines) {
        TextFileReader r = openTextFile(context, path, '\0', encoding, maxLines);
        if (r == null)
            return null;
        ArrayList<String> lines = new ArrayList<String>();
        try {
            String line;
            while ((line = r.readLine()) != null)
                if (!line.trim().isEmpty())
                    lines.add(line);
        } finally {
            r.close();
        }
        if (sortSeparator != '\0') {
            final char sep = sortSeparator;
            Collections.sort(lines, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return key(a, sep).compareToIgnoreCase(key(b, sep));
                }
            });
        }
        return lines;
    }

    /**
     * The first maxLines lines of the file joined by newlines ("" when it can't be read).
     */
    public static String readHead(int maxLines, String file, String charsetName) {
        if (file == null)
            return "";
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName(charsetName)));
            String line;
            for (int n = 0; n < maxLines && (line = r.readLine()) != null; n++) {
                if (n > 0)
                    sb.append('\n');
                sb.append(line);
            }
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(r);
        }
        return sb.toString();
    }

    /**
     * Makes the folder name inside parentFolder (and the missing parents); true when it exists
     * afterwards.
     */
    public static boolean createFolder(String parentFolder, String name) {
        if (parentFolder == null || name == null)
            return false;
        File folder = new File(parentFolder, name);
        return folder.isDirectory() || folder.mkdirs();
    }

    private static String key(String line, char sep) {
        int i = line.indexOf(sep);
        return i >= 0 ? line.substring(0, i) : line;
    }

    /**
     * Writes the lines (UTF-8, one per line), replacing the file; false on failure.
     */
    public static boolean writeLines(String path, List<String> lines, Context context) {
        if (path == null || lines == null)
            return false;
        File f = new File(path);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(f), Charset.forName("UTF-8"));
            for (String line : lines) {
                w.write(line != null ? line : "");
                w.write('\n');
            }
            w.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(w);
            updateMediaFile(context, path, true);
        }
    }
}
