package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivity;
import com.bratania.project.CoordinateConverter;
import com.bratania.setting.coordsystem.sql.CoordSystemItem;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;

/**
 * Imports a coordinate system file chosen by the user as a CoordSystemItem.
 */
public final class RscbFileImporter {

    /** Receives the imported item, or the failure. */
    public interface ImportListener {
        void onImported(CoordSystemItem item);

        void onFailed();
    }

    private RscbFileImporter() {
    }

    /**
     * Lets the user choose a coordinate system file and hands the imported system to listener.
     */
    public static void openFile(GeoBaseActivity activity, final ImportListener listener) {
        CoordSystemImporter.openFileChooser(activity, new CoordSystemImporter.ImportCallback() {
            @Override
            public void onImported(CoordinateSystemState state) {
                CoordSystemItem item = new CoordSystemItem();
                item.copyFrom(state);
                listener.onImported(item);
            }

            @Override
            public void onImportFailed() {
                listener.onFailed();
            }
        });
    }

    /**
     * An item without a country gets fallbackCountryName.
     */
    public static void fillCountry(CoordSystemItem item, String fallbackCountryName) {
        if (item.strCountry == null || item.strCountry.trim().isEmpty())
            item.strCountry = fallbackCountryName;
    }

    /**
     * A callback that applies an imported system to the converter and refreshes the editor.
     */
    static CoordSystemImporter.ImportCallback applyingCallback(final EditCoordinateSystemActivity activity) {
        return new CoordSystemImporter.ImportCallback() {
            @Override
            public void onImported(CoordinateSystemState state) {
                CoordSystemItem item = new CoordSystemItem();
                item.copyFrom(state);
                CoordinateConverter.getInstance().applyRefSystem(activity, item.toRefSystem());
                activity.refreshButtonIcons(false);
                activity.updateTopWarning();
            }

            @Override
            public void onImportFailed() {
            }
        };
    }
}
