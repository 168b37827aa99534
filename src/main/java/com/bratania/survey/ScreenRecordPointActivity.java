/*
 * Builds a small form in code: the coordinates as text, an editable name and code, and an OK
 * button. accept checks the name and coordinates, stores the point through PointDataManager and
 * sends back the incoming extras updated with the stored name, code and new point id.
 */
package com.bratania.survey;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.project.data.PointDataManager;

import java.util.Locale;

/**
 * Stores a point picked on the map screen. Extras: "str_point_name", "str_point_codeid",
 * "str_point_codename", "dbl_point_north", "dbl_point_east", "dbl_point_orthoelev". The name
 * (and code) can be changed; OK adds the point to the project and returns the extras, with
 * "lng_point_id", as RESULT_OK. An empty name or missing coordinates are refused.
 */
public class ScreenRecordPointActivity extends GeoBaseActivityNoIMUPopups {

    private EditText mName;
    private EditText mCode;
    private double mNorth;
    private double mEast;
    private double mElev;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        // NaN marks a missing coordinate; accept tests north and east for it.
        mNorth = in.getDoubleExtra("dbl_point_north", Double.NaN);
        mEast = in.getDoubleExtra("dbl_point_east", Double.NaN);
        mElev = in.getDoubleExtra("dbl_point_orthoelev", Double.NaN);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView coords = new TextView(this);
        // Three decimals; a missing value prints as "NaN".
        coords.setText(String.format(Locale.ENGLISH, "N %.3f  E %.3f  H %.3f", mNorth, mEast, mElev));
        root.addView(coords);
        mName = new EditText(this);
        final String name = in.getStringExtra("str_point_name");
        mName.setText(name == null ? "" : name);
        root.addView(mName);
        mCode = new EditText(this);
        // The field is filled with the code ID; the code name extra is not shown.
        final String code = in.getStringExtra("str_point_codeid");
        mCode.setText(code == null ? "" : code);
        root.addView(mCode);
        final Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> accept());
        root.addView(ok);
        setContentView(root);
    }

    private void accept() {
        final String name = mName.getText().toString().trim();
        if (name.isEmpty()) {
            makeTextString(R.string.prompt_enterpointname, false);
            return;
        }
        // Missing coordinates close the screen without setResult, so the caller gets
        // RESULT_CANCELED and nothing is stored.
        if (Double.isNaN(mNorth) || Double.isNaN(mEast)) {
            finish();
            return;
        }
        final String code = mCode.getText().toString().trim();
        // Coordinates go in east, north, elevation order; the code is the trimmed field text,
        // possibly empty.
        final long id = PointDataManager.getInstance().addPoint(name, mEast, mNorth, mElev, code);
        // Copying the incoming intent returns the coordinates and code name unchanged alongside
        // the new values.
        final Intent out = new Intent(getIntent());
        out.putExtra("str_point_name", name);
        out.putExtra("str_point_codeid", code);
        out.putExtra("lng_point_id", id);
        setResult(RESULT_OK, out);
        finish();
    }
}
