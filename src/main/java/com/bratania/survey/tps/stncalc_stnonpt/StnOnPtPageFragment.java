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
