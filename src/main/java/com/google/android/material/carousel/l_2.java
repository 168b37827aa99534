package com.google.android.material.carousel;

import java.io.File;

/**
 * File helper of the export screen (shrunk name kept from the build).
 */
public final class l_2 {

    private l_2() {
    }

    /** True when a file already exists at path. */
    public static boolean q(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
