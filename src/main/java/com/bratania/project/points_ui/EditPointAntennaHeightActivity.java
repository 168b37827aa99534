/*
 * Loads the point's antenna settings into PointAntennaHeightEditor, whose model the spinner and
 * the height field edit. The phase-centre height is recomputed after each change. The spinner
 * lists AntennaType in declaration order, so a position and an ordinal are the same number in both
 * directions. OK saves through the editor and hands back the point as read again from DataManager.
 */
package com.bratania.project.points_ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointList;

import globalrefs.ParamStore;

/**
 * Changes the antenna height of a collected point (given under ParamStore's "PtListAct_IOPtNode"):
 * how it was measured and the measured height; the resulting phase-centre height is shown, and OK
 * stores it through PointAntennaHeightEditor, which shifts the point's height, and returns the
 * point read again with RESULT_OK.
 */
public class EditPointAntennaHeightActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    public EditText edMeasuredAntHeight;
    protected Spinner spMeasureMode;
    private PointAntennaHeightEditor mController;
    private LayerPoint mPoint;

    /**
     * Static access to the editor for code outside this class.
     */
    public static PointAntennaHeightEditor getController(EditPointAntennaHeightActivity activity) {
        return activity.mController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_point_antenna_height);
        mPoint = (LayerPoint) ParamStore.getInstance().get("PtListAct_IOPtNode");
        mController = new PointAntennaHeightEditor(DbFileManager.getInstance(), PointList.getInstance());
        // Without a point nothing is loaded, and the name shows blank.
        if (mPoint != null)
            mController.loadPoint(mPoint.getPointId());
        setTextViewText(R.id.tv_point_name, mPoint == null ? "" : mPoint.getName());
        final AntennaType[] modes = AntennaType.values();
        final String[] labels = new String[modes.length];
        // Labels are the enum constant names, one per position.
        for (int i = 0; i < modes.length; i++)
            labels[i] = modes[i].name();
        spMeasureMode = (Spinner) findViewById(R.id.sp_measure_mode);
        spMeasureMode.setAdapter(new SpinnerStringAdapter(this, this, labels));
        // Selects the model's mode by ordinal, matching the label order above.
        spMeasureMode.setSelection(mController.getModel().getMeasureMode().ordinal());
        spMeasureMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array the labels came from, so it maps straight
                // back to the mode.
                mController.getModel().setMeasureMode(modes[position]);
                updateAntennaHeight();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        edMeasuredAntHeight = (EditText) findViewById(R.id.ed_measured_ant_height);
        // Shows the model's measured height; edits to it go through AntennaHeightTextWatcher.
        edMeasuredAntHeight.setText(UnitUtils.formatDefault(mController.getModel().getMeasuredHeight()));
        edMeasuredAntHeight.addTextChangedListener(new AntennaHeightTextWatcher(this));
        setOnClickListenerToThis(R.id.button_ok, R.id.button_back);
        // Called once here so the phase-centre height shows before any change.
        updateAntennaHeight();
    }

    /** Shows the phase-centre height of the edited antenna settings. */
    public void updateAntennaHeight() {
        setTextViewText(R.id.tv_ant_height_apc, UnitUtils.formatDefault(mController.computeAntennaHeight()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_ok:
            // Without a point nothing is saved, yet the page still closes with RESULT_OK.
            if (mPoint != null) {
                mController.save();
                // The point is read again after saving so the list gets the stored height; when it
                // cannot be read, the point as received is returned.
                final LayerPoint stored = DataManager.getInstance().getPoint(mPoint.getPointId());
                ParamStore.getInstance().put(stored != null ? stored : mPoint, "PtListAct_IOPtNode");
            }
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.button_back:
            setResult(RESULT_CANCELED);
            finish();
            break;
        default:
            super.onClick(v);
            break;
        }
    }
}
