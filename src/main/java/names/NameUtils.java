package names;

/**
 * The unique point name helpers under the name some screens use; see {@link naming.NameUtils}.
 */
public final class NameUtils extends naming.NameUtils {

    private NameUtils() {
    }
}
