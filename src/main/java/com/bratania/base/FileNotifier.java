package com.bratania.base;

/**
 * Tells the program that a file was written (media scan and file watchers, see AppContext).
 */
public final class FileNotifier {

    private FileNotifier() {
    }

    public static void notifyFileChanged(String path) {
        AppContext.notifyFileChanged(path);
    }
}
