package com.bratania.survey.tps.stncalc_stnonpt;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * A page of the station-on-known-point screen: it edits the screen's parameters, copies its
 * fields into them with commitInput() and shows validation errors.
 */
public abstract class StnOnPtPageFragment extends Fragment {

    /**
     * The screen hosting the pages.
     */
    public interface StnOnPtPageListener {
        StnOnPtParams getStnOnPtParams();

        void onCancelRequested();
    }

    public StnOnPtPageListener mListener;

    public StnOnPtParams getParams() {
        return mListener == null ? null : mListener.getStnOnPtParams();
    }

    /**
     * Copies the page's fields into the parameters.
     */
    public abstract void commitInput();

    public void showError(String message) {
        if (getContext() != null && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The project's point of that name (its id, its grid coordinates into coords), or -1 with
     * coords unchanged when the project has none.
     */
    public static long projectPoint(String name, com.bratania.cubebasedefs.Point3D coords) {
        final com.bratania.project.data.LayerPoint pt = com.bratania.project.data.PointDataManager.getInstance().getPointByName(name);
        if (pt == null) {
            return -1L;
        }
        coords.setX(pt.getEast());
        coords.setY(pt.getNorth());
        coords.setZ(pt.getHeight());
        return pt.getId();
    }

    protected static double parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    protected static String format(double v, int decimals) {
        return Double.isNaN(v) ? "" : String.format(java.util.Locale.ENGLISH, "%." + decimals + "f", v);
    }
}
