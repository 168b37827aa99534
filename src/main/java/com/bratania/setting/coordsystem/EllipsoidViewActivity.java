/*
 * Shows the destination ellipsoid held by CoordinateSystemManager's RTCM converter, read-only. It
 * displays the name, the semi-major axis with three decimals and the inverse flattening with nine,
 * and offers a back button that closes the screen.
 */
package com.bratania.setting.coordsystem;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;

import text.StringFormat;

public class EllipsoidViewActivity extends GeoBaseActivityNoIMUPopups {
    @Override
    public void onClick(View v) {
        // Only the back button is handled, and any other click does nothing.
        int id = v.getId();
        if (id == R.ViewIds.button_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ellipsoid_view);
        Button backButton = (Button) findViewById(R.ViewIds.button_back);
        backButton.setOnClickListener(this);

        // The converter is used without a null check, so this screen expects getRtcmConvert to
        // return an instance.
        RtcmCoordConverter rtcmConvert = CoordinateSystemManager.getInstance().getRtcmConvert();
        CoordinateSystem_EllipsoidParameter destEllipsoid = rtcmConvert.getDestinationEllipsoid();
        setTextViewText(R.ViewIds.et_EllipsoidParameter_DistName, destEllipsoid.getStrName());
        setTextViewText(R.ViewIds.et_EllipsoidParameter_Axis, UnitUtils.formatWithOptions(destEllipsoid.getDa(),3,false));
        setTextViewText(R.ViewIds.et_EllipsoidParameter_ReciprocalofFlatRate, StringFormat.format("%.9f", destEllipsoid.getDf()));
    }

}
