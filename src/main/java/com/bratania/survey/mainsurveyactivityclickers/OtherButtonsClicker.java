package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;
import android.widget.SeekBar;

import com.bratania.base.StaticOptions;
import com.bratania.cube.v6.R;
import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.LayersSelectListener;

/**
 * The map screen's smaller buttons. Point-names button: a tap toggles the point names on the map,
 * a long tap the point codes (screen static options "showptnames", "showptcodes"). Fake-position
 * buttons: the next tap on the map sets the simulated instrument position there.
 */
public class OtherButtonsClicker implements View.OnClickListener, View.OnLongClickListener, LayersSelectListener,
        SeekBar.OnSeekBarChangeListener {

    public static final String OPT_SHOWPTNAMES = "showptnames";
    public static final String OPT_SHOWPTCODES = "showptcodes";

    private static double sFakeEast = Double.NaN;
    private static double sFakeNorth = Double.NaN;
    /** Heading of the simulated position (degrees, from seekbar_fakepos_heading). */
    private static double sFakeHeadingDeg = 0.0;
    /** Position of the seekbar_fakepos_wire seek bar as a fraction 0..1. */
    private static double sFakeWire = 0.0;

    private BaseSurveyActivity mActivity;
    private boolean mEnabled = true;

    public OtherButtonsClicker(BaseSurveyActivity activity) {
        mActivity = activity;
    }

    private void toggleOption(String name, boolean def) {
        final BaseSurveyActivity act = mActivity;
        if (act == null) {
            return;
        }
        final StaticOptions opts = act.GetStaticOptions();
        if (opts != null) {
            opts.setValue(!opts.getBool(name, def), name);
        }
        act.invalidateMap();
    }

    /** A disabled clicker ignores the buttons. */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void onClick(View view) {
        final BaseSurveyActivity act = mActivity;
        if (act == null || !mEnabled) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.btn_showptnamesopts) {
            toggleOption(OPT_SHOWPTNAMES, true);
        } else if (id == R.id.btn_setfakecurrpos_gps || id == R.id.btn_setfakecurrpos_ts) {
            if (act.getDrawPanelView() != null) {
                act.getDrawPanelView().setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.SetFakePosPoint, this);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mEnabled && view.getId() == R.id.btn_showptnamesopts) {
            toggleOption(OPT_SHOWPTCODES, false);
            return true;
        }
        return false;
    }

    @Override
    public void onEntitySelectionChanged() {
    }

    @Override
    public void onMapTap(double east, double north) {
        synchronized (OtherButtonsClicker.class) {
            sFakeEast = east;
            sFakeNorth = north;
        }
        if (mActivity != null) {
            mActivity.invalidateMap();
        }
    }

    /**
     * The fake-position seek bars: the heading bar sets the simulated heading (its range maps to
     * 0..360 degrees), the wire bar the wire fraction (0..1).
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final int max = seekBar.getMax() > 0 ? seekBar.getMax() : 1;
        final int id = seekBar.getId();
        synchronized (OtherButtonsClicker.class) {
            if (id == R.id.seekbar_fakepos_heading) {
                sFakeHeadingDeg = 360.0 * progress / max;
            } else if (id == R.id.seekbar_fakepos_wire) {
                sFakeWire = (double) progress / max;
            }
        }
        if (mActivity != null) {
            mActivity.invalidateMap();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static synchronized double getFakeHeadingDeg() {
        return sFakeHeadingDeg;
    }

    public static synchronized double getFakeWire() {
        return sFakeWire;
    }

    /**
     * The simulated position set with a fake-position button: {east, north}, NaN when none.
     */
    public static synchronized double[] getFakePosition() {
        return new double[]{sFakeEast, sFakeNorth};
    }

    public static synchronized void clearFakePosition() {
        sFakeEast = Double.NaN;
        sFakeNorth = Double.NaN;
    }

    /**
     * Leaves any pending map-tap mode.
     */
    public void release() {
        final BaseSurveyActivity act = mActivity;
        if (act != null && act.getDrawPanelView() != null
                && act.getDrawPanelView().getOnScreenSingleClickMode() == DrawPanelViewBase.SingleClickMode.SetFakePosPoint) {
            act.getDrawPanelView().setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.NoAction, null);
        }
    }

    /**
     * The other name of release: leaves any pending map-tap mode, the screen is kept.
     */
    public void reset() {
        release();
    }

    /**
     * Shows the point-names button selected while the point names are shown.
     */
    public void refreshButtons() {
        final BaseSurveyActivity act = mActivity;
        if (act == null) {
            return;
        }
        final View btn = act.findViewById(R.id.btn_showptnamesopts);
        final StaticOptions opts = act.GetStaticOptions();
        if (btn != null && opts != null) {
            btn.setSelected(opts.getBool(OPT_SHOWPTNAMES, true));
        }
    }

    /**
     * Forgets the screen.
     */
    public void releaseExtra() {
        mActivity = null;
    }

    public void detach() {
        release();
        releaseExtra();
    }
}
