package helpers;

import java.util.Locale;

/**
 * Text helpers of the receiver command descriptions.
 */
public final class StringBuilderUtil {
	private StringBuilderUtil() {
	}

	/** Appends the formatted text to builder and returns the whole text (util.ListUtils.formatLocalized). */
	public static String appendFormat(Locale locale, String pattern, Object[] args, StringBuilder builder) {
		return util.ListUtils.formatLocalized(locale, pattern, args, builder);
	}
}
