// Stands in for the resource ids of the Leica device SDK (vendor AAR, not on Maven Central); its layouts' ids are the app's.
package ch.leica.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int text = com.bratania.cube.v6.R.id.text;
        public static final int icon = com.bratania.cube.v6.R.id.icon;
        public static final int checkbox = com.bratania.cube.v6.R.id.checkbox;
        public static final int title = com.bratania.cube.v6.R.id.title;

        private id() {
        }
    }
}
