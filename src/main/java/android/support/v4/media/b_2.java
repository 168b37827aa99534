package android.support.v4.media;

import com.bratania.base.custom.FileFilterList;

/**
 * Small helpers of the file and reference system screens (shrunk names kept from the build).
 */
public final class b_2 {

    private b_2() {
    }

    /** A filter list with the single filter id / pattern (for example "ded", "*.ded"). */
    public static FileFilterList q(String id, String pattern) {
        FileFilterList list = new FileFilterList();
        list.addFilter(id, pattern);
        return list;
    }

    /** prefix + value, null parts taken as "" (for example "EPSG:" + "4326"). */
    public static String b(String prefix, String value) {
        return util.StringUtils.concat(prefix, value);
    }
}
