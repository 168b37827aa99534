// STUB: R class of the "help" resource module (help pages bundled as a library namespace); its strings are merged into the app's resources, so the ids point at the app's R.
package help;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int help_cad_index = com.bratania.cube.v6.R.string.help_cad_index;
    }
}
