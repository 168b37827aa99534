/*
 * Collects resection observations and shows the computed station. measure() looks up the typed
 * name among the project's points and opens the measure screen. When that screen returns, the
 * observation is read from the measure parameters held in ParamStore, written into the reference
 * point and appended to the shared TPSFreeStationParams. calculate() runs the resection on those
 * parameters. refresh() rebuilds the list and the result text from them after each change and
 * whenever the page is shown, because the hosting screen owns the parameters, not the page.
 */
package com.bratania.survey.tps.stncalc_freestn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.device.data.ts.TPSData;
import com.bratania.survey.tps.TPSDoMeasureActivity;
import com.bratania.survey.tps.stncalc_stnonpt.StnOnPtPageFragment;

import store.ParamStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Second page of the free-station screen: the reference points with their observations (a known
 * point of the project, measured on the measure screen), and the computed station with the
 * residuals (the calculate button runs the resection).
 */
public class CollectPointsFragment extends FreeStnPageFragment {

    /**
     * Request code passed with the measure launch; the result itself goes to the handler given
     * there.
     */
    private static final int REQCODE_MEASUREREFPT = 5;

    private ListView mList;
    private EditText mRefName;
    private EditText mRefTargetHeight;
    private TextView mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_freestn_collectpoints, container, false);
        mList = v.findViewById(R.id.lv_refpoints);
        mResult = v.findViewById(R.id.tv_result);
        mRefName = v.findViewById(R.id.ed_refpointname);
        mRefTargetHeight = v.findViewById(R.id.ed_reftargetheight);
        v.findViewById(R.id.btn_measurerefpt).setOnClickListener(b -> measure());
        final View calc = v.findViewById(R.id.btn_calculate);
        // The calculate button is looked up optionally: with no such view in the layout, no
        // handler is set and the page only collects points.
        if (calc != null) {
            calc.setOnClickListener(b -> calculate());
        }
        refresh();
        return v;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // Refreshing on show picks up points or a result that changed while another page was
        // active.
        if (active) {
            refresh();
        }
    }

    /**
     * Measures to the known point named: the observation (angles, corrected slope distance) joins
     * the reference points when the measure screen returns it.
     */
    private void measure() {
        final TSFreeStationData.RefPoint ref = new TSFreeStationData.RefPoint();
        ref.ptName = mRefName.getText().toString().trim();
        // Starts as NaN; projectPoint writes the coordinates only when the name is found, and an
        // unknown name is rejected before they are used.
        final Point3D coords = new Point3D(Double.NaN, Double.NaN, Double.NaN);
        ref.lng_ptID = StnOnPtPageFragment.projectPoint(ref.ptName, coords);
        // projectPoint returns -1 for an unknown name, so no measurement is started and nothing is
        // added.
        if (ref.lng_ptID < 0) {
            Toast.makeText(getContext(), R.string.tsprompt_refptnotinproject, Toast.LENGTH_LONG).show();
            return;
        }
        ref.ptCoords.copyFrom(coords);
        ref.targetHeight = ProgramHelpers.parseDouble(mRefTargetHeight.getText().toString());
        final TPSDoMeasureActivity.MeasureParams ms = new TPSDoMeasureActivity.MeasureParams();
        ms.strTitle = ref.ptName;
        ms.strInstructions = getString(R.string.tsinstr_aimtorefptandstartmeas);
        ms.flgAllowHASet = false;
        ms.flgAllowHAZeroSet = false;
        ms.flgAllowHAOnlyMeasure = false;
        TPSDoMeasureActivity.launch((GeoBaseActivity) requireActivity(), REQCODE_MEASUREREFPT, ms, new ActivityResultHandler() {
            @Override
            public void onResult(Intent data) {
                // The measurement comes back through the shared ParamStore object, not the Intent;
                // a missing or foreign object, or missing parameters, drops the observation
                // without a message.
                final Object o = ParamStore.getInstance().get(TPSDoMeasureActivity.MeasureParams.ObjRefID);
                final TPSData d = o instanceof TPSDoMeasureActivity.MeasureParams ? ((TPSDoMeasureActivity.MeasureParams) o).msData : null;
                final TPSFreeStationParams p = getParams();
                if (d == null || p == null) {
                    return;
                }
                ref.haRad = d.getDouble("dbl.ha", Double.NaN);
                ref.zenRad = d.getDouble("dbl.va", Double.NaN);
                final double sd = d.getDouble("dbl.sd.cor", Double.NaN);
                // The corrected slope distance is preferred and the raw one is the fallback; if
                // both are NaN the point still joins the list, but calculate() skips it for
                // lacking a distance.
                ref.slopeDist = Double.isNaN(sd) ? d.getDouble("dbl.sd.org", Double.NaN) : sd;
                // ref was built before the launch and is captured by the handler, so the list
                // grows only when a measurement is returned.
                p.getRefPoints().add(ref);
                refresh();
            }
        });
    }

    private void calculate() {
        final TPSFreeStationParams p = getParams();
        if (p != null) {
            // calculate() first resets the station to NaN, so with fewer than two usable points
            // refresh() shows the not-calculated message instead of an old result.
            p.calculate();
        }
        refresh();
    }

    /**
     * Shows the reference points and the current result.
     */
    public void refresh() {
        final TPSFreeStationParams p = getParams();
        // Before the view exists (mList null) or once the page is detached (no context), there is
        // nothing to fill.
        if (p == null || mList == null || getContext() == null) {
            return;
        }
        final List<String> rows = new ArrayList<>();
        for (TSFreeStationData.RefPoint r : p.getRefPoints()) {
            // Residuals are NaN until a calculation and print as "NaN"; the angle is shown in
            // degrees, e.g. haRad 1.570796 gives "HA 90.0000".
            rows.add(String.format(Locale.ENGLISH, "%s  HA %.4f  HD %.3f  dE %.3f  dN %.3f", r.ptName,
                    Math.toDegrees(r.haRad), r.horzDist(), r.resE, r.resN));
        }
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        if (mResult != null) {
            // Valid means that east and north are numbers; the height may still be NaN when no
            // zenith data was usable.
            mResult.setText(p.areFreeStnCoordsValid()
                    ? String.format(Locale.ENGLISH, "E %.3f  N %.3f  Z %.3f", p.getFreeStnCoords().getX(),
                    p.getFreeStnCoords().getY(), p.getFreeStnCoords().getZ())
                    : getString(R.string.msg_notcalculatedyet));
        }
    }
}
