package com.bratania.tools;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The storages of the device: the primary external storage first, then every other volume
 * mounted under /storage (SD cards, USB drives).
 */
public final class StorageUtils {

    /** One storage volume. */
    public static final class StorageInfo {
        public final String path;
        public final boolean removable;

        public StorageInfo(String path, boolean removable) {
            this.path = path;
            this.removable = removable;
        }
    }

    private StorageUtils() {
    }

    @SuppressWarnings("deprecation")
    public static ArrayList<StorageInfo> getStorageList() {
        ArrayList<StorageInfo> list = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        list.add(new StorageInfo(primary.getPath(), false));

        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File v : volumes) {
                String name = v.getName();
                if (name.equals("emulated") || name.equals("self") || !v.isDirectory() || !v.canRead())
                    continue;
                if (v.getPath().equals(primary.getPath()))
                    continue;
                list.add(new StorageInfo(v.getPath(), true));
            }
        }
        return list;
    }

    /**
     * Entry index of list when it exists and its folder is still there; null otherwise.
     */
    public static StorageInfo getStorageInfo(int index, ArrayList<StorageInfo> list) {
        if (list == null || index < 0 || index >= list.size())
            return null;
        StorageInfo info = list.get(index);
        return info != null && new File(info.path).isDirectory() ? info : null;
    }
}
