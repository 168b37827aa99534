package com.bratania.PointSymbols;

import com.bratania.project.ProjectFolders;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The point symbol libraries: one file "&lt;name&gt;.pst" per library in {@link #getFolder()}.
 * The name of the default library is kept in default_library.cfg ("Standard" without it); the
 * active list is the default library. A library file names its symbols, one a line; a symbol's
 * id is its line's position.
 */
public class PointSymbolTable {

    public static final String EXT = ".pst";
    public static final String DEFAULT_FILE = "default_library.cfg";

    private static PointSymbolTable sInstance;

    protected PointSymbolTable() {
    }

    public static synchronized PointSymbolTable getInstance() {
        if (sInstance == null) sInstance = new PointSymbolTable();
        return sInstance;
    }

    public static PointSymbolTable getDefault() {
        return getInstance();
    }

    public static File getFolder() {
        File f = new File(ProjectFolders.getConfigFolder(), "PointSymbols");
        if (!f.isDirectory()) f.mkdirs();
        return f;
    }

    public static String getDefaultTableName() {
        File f = new File(getFolder(), DEFAULT_FILE);
        if (f.isFile()) {
            try {
                String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
                if (!s.isEmpty()) return s;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "Standard";
    }

    /** Names of the libraries, sorted. */
    public List<String> getTableNames() {
        List<String> names = new ArrayList<>();
        File[] files = getFolder().listFiles();
        if (files != null) {
            for (File f : files) {
                String n = f.getName();
                if (f.isFile() && n.toLowerCase().endsWith(EXT)) names.add(n.substring(0, n.length() - EXT.length()));
            }
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    /** Position of the named library (ignoring case), or -1. */
    public int indexOfTable(String name) {
        List<String> names = getTableNames();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(name)) return i;
        }
        return -1;
    }

    /** Names of the symbols of the active library (empty when it does not exist). */
    public List<String> getSymbolNames() {
        List<String> names = new ArrayList<>();
        File f = new File(getFolder(), getDefaultTableName() + EXT);
        if (f.isFile()) {
            try {
                names.addAll(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    /** Position of the active (default) library, or -1 when it does not exist. */
    public int getActiveListIndex() {
        return indexOfTable(getDefaultTableName());
    }
}
