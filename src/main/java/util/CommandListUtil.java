package util;

import android.content.Context;

import com.bratania.devcore.cmd.DeviceCommand;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the receiver command lists and of the text they carry.
 */
public final class CommandListUtil {
    private CommandListUtil() {
    }

    /**
     * Starts a command: a new one, to be filled in and then handed to {@link #addAfter} or added.
     */
    public static <T> DeviceCommand getLast(List<T> list) {
        return new DeviceCommand();
    }

    /**
     * Adds the filled-in command current to the list and returns a new one, to be filled in next.
     */
    @SuppressWarnings("unchecked")
    public static <T> DeviceCommand addAfter(List<T> list, DeviceCommand current) {
        list.add((T) current);
        return new DeviceCommand();
    }

    public static StringBuilder builderOf(String text) {
        return createBuilder(text);
    }

    public static StringBuilder createBuilder(String text) {
        return new StringBuilder(text == null ? "" : text);
    }

    /**
     * Appends the formatted text to builder and returns the whole text.
     */
    public static String formatWithBuilder(String pattern, Object[] args, StringBuilder builder) {
        return ListUtils.formatLocalized(Locale.ENGLISH, pattern, args, builder);
    }

    public static String formatArgs(String pattern, Object[] args, StringBuilder builder) {
        return formatWithBuilder(pattern, args, builder);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }

    /**
     * sqrt(a * b + c): the 3D RMS from the vertical one (a = b) and the squared horizontal one.
     */
    public static double combineRms(double a, double b, double c) {
        return common.CommandListUtil.sqrtOfProductPlus(a, b, c);
    }

    /**
     * sqrt(dz * dz2 + horizontalSq): the slope distance.
     */
    public static double computeSlopeDistance(double dz, double dz2, double horizontalSq) {
        return common.CommandListUtil.sqrtOfProductPlus(dz, dz2, horizontalSq);
    }

    /**
     * Puts the label resource into the row map under key and returns the receiver's settings the
     * row shows.
     */
    public static com.bratania.device.data.gps.GpsDataHolder getDeviceSettings(Context context, int labelResId,
                                                                             Map<String, String> row, String key) {
        row.put(key, context.getString(labelResId));
        return com.bratania.device.data.gps.GpsDataHolder.getInstance();
    }
}
