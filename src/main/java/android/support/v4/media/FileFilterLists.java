package android.support.v4.media;

import com.bratania.base.custom.FileFilterList;

/**
 * File filter lists of the file screens.
 */
public final class FileFilterLists {

    private FileFilterLists() {
    }

    /** A filter list with the single filter id / pattern (for example "ded", "*.ded"). */
    public static FileFilterList of(String id, String pattern) {
        FileFilterList list = new FileFilterList();
        list.addFilter(id, pattern);
        return list;
    }
}
