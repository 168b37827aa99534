package com.bratania.importexport.pregeo;

import android.content.Context;

import java.io.File;

/**
 * The Pregeo point symbols (simboli) table used by the Pregeo import and export. install() copies the table
 * shipped in the assets (pregeo/symbols.csv) into the configuration folder, once, the way
 * PregeoCodeTable does; a table the user already has is kept.
 */
public final class PregeoSymbolTable {

    public static final String ASSET = "pregeo/symbols.csv";

    private PregeoSymbolTable() {
    }

    /** The installed table file. */
    public static File getFile() {
        return PregeoCodeTable.tableFile("symbols.csv");
    }

    /** Copies the shipped table when it is not installed yet; false when that failed. */
    public static boolean install(Context context) {
        return PregeoCodeTable.installAsset(context, ASSET, getFile());
    }
}
