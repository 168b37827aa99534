package util;

/**
 * Builders of command texts.
 */
public final class BuilderUtils {
	private BuilderUtils() {
	}

	/** A builder holding text followed by next. */
	public static StringBuilder startBuilder(String text, String next) {
		return StringUtils.createBuilderFrom(text, next);
	}

	/** A builder holding the parts one after the other. */
	public static StringBuilder builderOf(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts)
			builder.append(part);
		return builder;
	}
}
