/*
 * Turns a chainage in metres into text in the mileage format read from AppConfig on each call, so
 * a changed setting applies at once. One shared ChainageFormatter is held by an eagerly built
 * singleton. plus splits the value into whole stations and a padded remainder.
 */
package com.bratania.cubeaprjmgr.config;

import com.bratania.base.MileageType;

import java.util.Locale;

/**
 * Project display settings of the survey screen: the chainage (mileage) formatter.
 */
public final class ProjectManagerConfig {

    /** Formats chainages in the mileage format chosen in AppConfig. */
    public static final class ChainageFormatter {

        /**
         * The chainage (m) as text: Mileage_TYPE_0 "1234.567", _K "K1+234.567", _KD "DK1+234.567",
         * _000 "1+234.567", _00 "12+34.567" (stations of 100 m).
         */
        public String format(double meters) {
            if (Double.isNaN(meters)) return "";
            MileageType t = AppConfig.getInstance().getMileageType();
            // The sign is kept apart and the absolute value is formatted, so -1234.567 in the K
            // format gives "-K1+234.567".
            String sign = meters < 0 ? "-" : "";
            double m = Math.abs(meters);
            switch (t) {
                case Mileage_TYPE_K:
                    return sign + "K" + plus(m, 1000, 7);
                case Mileage_TYPE_KD:
                    return sign + "DK" + plus(m, 1000, 7);
                case Mileage_TYPE_000:
                    return sign + plus(m, 1000, 7);
                case Mileage_TYPE_00:
                    return sign + plus(m, 100, 6);
                default:
                    return String.format(Locale.ENGLISH, "%s%.3f", sign, m);
            }
        }

        private static String plus(double m, int unit, int width) {
            // For 1234.567 with a unit of 1000, major is 1 and rest is 234.567, giving
            // "1+234.567"; with a unit of 100 it gives "12+34.567".
            long major = (long) Math.floor(m / unit);
            double rest = m - major * unit;
            // A remainder this close to the unit would round up to "1000.000" under %.3f, so it
            // rolls into the next station: 1999.9997 gives "2+000.000".
            if (rest >= unit - 0.0005) {
                major++;
                rest = 0;
            }
            // The width counts the dot and three decimals, so the remainder is zero-padded: 5.2
            // gives "005.200" with a width of 7 and "05.200" with a width of 6.
            return String.format(Locale.ENGLISH, "%d+%0" + width + ".3f", major, rest);
        }
    }

    private static final ProjectManagerConfig INSTANCE = new ProjectManagerConfig();
    private final ChainageFormatter formatter = new ChainageFormatter();

    private ProjectManagerConfig() {
    }

    public static ProjectManagerConfig getInstance() {
        return INSTANCE;
    }

    public ChainageFormatter getChainageFormatter() {
        return formatter;
    }
}
