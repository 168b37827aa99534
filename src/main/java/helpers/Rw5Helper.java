package helpers;

import android.content.Context;

/** What an RW5 export writes into its header: the app and its version. */
public final class Rw5Helper {

    /** The program context of an RW5 file. */
    public static final class Rw5Context {
        public final Context context;
        public final String versionInfo;

        Rw5Context(Context context, String versionInfo) {
            this.context = context;
            this.versionInfo = versionInfo == null ? "" : versionInfo;
        }
    }

    private Rw5Helper() {
    }

    public static Rw5Context createContext(Context context, String versionInfo) {
        return new Rw5Context(context, versionInfo);
    }
}
