/*
 * Edits the station point and instrument height of the station-on-known-point parameters:
 * onCreateView copies them into the fields, leaving NaN values blank, and commitInput reads the
 * fields back.
 */
package com.bratania.survey.tps.stncalc_stnonpt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratania.cube.v6.R;

/**
 * First page of the station-on-known-point screen: station name, coordinates (east, north,
 * height) and instrument height.
 */
public class PointAndHInstrFragment extends StnOnPtPageFragment {

    private EditText mName;
    private EditText mEast;
    private EditText mNorth;
    private EditText mHeight;
    private EditText mInstrHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_stnonpt_pointandhinstr, container, false);
        mName = v.findViewById(R.id.ed_stnpointname);
        mEast = v.findViewById(R.id.ed_stneast);
        mNorth = v.findViewById(R.id.ed_stnnorth);
        mHeight = v.findViewById(R.id.ed_stnheight);
        mInstrHeight = v.findViewById(R.id.ed_instrheight);
        final StnOnPtParams p = getParams();
        if (p != null) {
            mName.setText(p.stnPtName);
            mEast.setText(format(p.stnPtCoords.getX(), 3));
            mNorth.setText(format(p.stnPtCoords.getY(), 3));
            mHeight.setText(format(p.stnPtCoords.getZ(), 3));
            mInstrHeight.setText(format(p.instrHeight, 3));
        }
        return v;
    }

    @Override
    public void commitInput() {
        final StnOnPtParams p = getParams();
        // mName is null before the view is created, so there is nothing to copy then.
        if (p == null || mName == null) {
            return;
        }
        p.stnPtName = mName.getText().toString().trim();
        // parse turns empty or unreadable text into NaN and accepts a decimal comma, so "12,5" is
        // stored as 12.5.
        p.stnPtCoords.setX(parse(mEast.getText().toString()));
        p.stnPtCoords.setY(parse(mNorth.getText().toString()));
        p.stnPtCoords.setZ(parse(mHeight.getText().toString()));
        // The typed coordinates are stored before the project lookup below, which replaces them
        // when the name is a project point and otherwise keeps them with an id of -1.
        p.instrHeight = parse(mInstrHeight.getText().toString());
        // A point of the project is taken with its coordinates.
        p.lng_stnPtID = projectPoint(p.stnPtName, p.stnPtCoords);
    }
}
