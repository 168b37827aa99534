package com.bratania.project;

/**
 * The app's safe String.format helpers (format.StringFormat) under this package's name.
 */
public final class StringFormat extends format.StringFormat {

    private StringFormat() {
    }
}
