package androidx.activity;

/**
 * Text helper of the program (shrunk name kept from the build).
 */
public final class b0_2 {

	private b0_2() {
	}

	/** first followed by second. */
	public static String a(String first, String second) {
		return util.StringUtils.concat(first, second);
	}
}
