package version;

import com.bratania.base.AppContext;

/** The program's version, as the exports write it into their files. */
public final class VersionUtils {

    /** A build: its version name and code. */
    public static final class BuildInfo {
        public final String versionName;
        public final String versionCode;

        public BuildInfo(String versionName, String versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }

    private VersionUtils() {
    }

    /** The installed build (AppContext's package information). */
    public static BuildInfo getCurrentBuild() {
        String full = AppContext.getVersionInfo(true);
        String name = AppContext.getVersionInfo(false);
        int open = full.indexOf('(');
        String code = open >= 0 && full.endsWith(")") ? full.substring(open + 1, full.length() - 1) : "";
        return new BuildInfo(name, code);
    }

    /** "name", with " (code)" when withCode is set; withPrefix puts a "v" in front. */
    public static String formatVersion(BuildInfo b, boolean withCode, boolean withPrefix) {
        String s = (withPrefix ? "v" : "") + b.versionName;
        return withCode && !b.versionCode.isEmpty() ? s + " (" + b.versionCode + ")" : s;
    }
}
