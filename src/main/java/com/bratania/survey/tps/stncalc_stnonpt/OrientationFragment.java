/*
 * Edits the orientation part of the station-on-known-point parameters. onCreateView copies the
 * parameters into the fields, and commitInput copies them back: it chooses the mode from the radio
 * buttons and resolves the point name against the project. The azimuth is kept in radians in the
 * parameters and shown in degrees.
 */
package com.bratania.survey.tps.stncalc_stnonpt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bratania.cube.v6.R;

/**
 * Second page of the station-on-known-point screen: orientation none, to a known point (name,
 * coordinates, target height) or by azimuth (degrees typed).
 */
public class OrientationFragment extends StnOnPtPageFragment {

    public RadioButton rbOriNone;
    public RadioButton rbOriToPoint;
    public RadioButton rbOriByAzimuth;
    private EditText mName;
    private EditText mEast;
    private EditText mNorth;
    private EditText mHeight;
    private EditText mTargetHeight;
    private EditText mAzimuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_stnonpt_orientation, container, false);
        rbOriNone = v.findViewById(R.id.rb_ori_none);
        rbOriToPoint = v.findViewById(R.id.rb_ori_topoint);
        rbOriByAzimuth = v.findViewById(R.id.rb_ori_byazimuth);
        mName = v.findViewById(R.id.ed_oripointname);
        mEast = v.findViewById(R.id.ed_orieast);
        mNorth = v.findViewById(R.id.ed_orinorth);
        mHeight = v.findViewById(R.id.ed_oriheight);
        mTargetHeight = v.findViewById(R.id.ed_oritargetheight);
        mAzimuth = v.findViewById(R.id.ed_oriazimuth);
        final StnOnPtParams p = getParams();
        if (p != null) {
            rbOriNone.setChecked(p.orientationMode == StnOnPtParams.OrientationMode.None);
            rbOriToPoint.setChecked(p.orientationMode == StnOnPtParams.OrientationMode.ToKnownPt);
            rbOriByAzimuth.setChecked(p.orientationMode == StnOnPtParams.OrientationMode.ByAzimuth);
            mName.setText(p.oriPtName);
            // format leaves unset (NaN) values blank instead of printing "NaN".
            mEast.setText(format(p.oriPtCoords.getX(), 3));
            mNorth.setText(format(p.oriPtCoords.getY(), 3));
            mHeight.setText(format(p.oriPtCoords.getZ(), 3));
            mTargetHeight.setText(format(p.oriTargetHeight, 3));
            // Shown in degrees with four decimals, e.g. 1.5708 rad appears as "90.0002"; NaN stays
            // blank.
            mAzimuth.setText(format(Double.isNaN(p.oriAzimuthRad) ? Double.NaN : Math.toDegrees(p.oriAzimuthRad), 4));
        }
        return v;
    }

    @Override
    public void commitInput() {
        final StnOnPtParams p = getParams();
        // rbOriNone is null before the view is created, so there are no fields to read yet.
        if (p == null || rbOriNone == null) {
            return;
        }
        // Any state other than the two checked options falls back to None.
        if (rbOriToPoint.isChecked()) {
            p.orientationMode = StnOnPtParams.OrientationMode.ToKnownPt;
        } else if (rbOriByAzimuth.isChecked()) {
            p.orientationMode = StnOnPtParams.OrientationMode.ByAzimuth;
        } else {
            p.orientationMode = StnOnPtParams.OrientationMode.None;
        }
        p.oriPtName = mName.getText().toString().trim();
        p.oriPtCoords.setX(parse(mEast.getText().toString()));
        p.oriPtCoords.setY(parse(mNorth.getText().toString()));
        p.oriPtCoords.setZ(parse(mHeight.getText().toString()));
        p.oriTargetHeight = parse(mTargetHeight.getText().toString());
        // Runs after the typed coordinates are stored: a project point of that name overwrites
        // them and supplies its id; otherwise the id is -1 and the typed values stay.
        p.lng_oriPtID = projectPoint(p.oriPtName, p.oriPtCoords);
        // parse accepts a decimal comma, e.g. "45,5" becomes 45.5 degrees, about 0.7941 rad; empty
        // or unreadable text gives NaN, which is stored as is.
        final double azDeg = parse(mAzimuth.getText().toString());
        p.oriAzimuthRad = Double.isNaN(azDeg) ? Double.NaN : Math.toRadians(azDeg);
    }
}
