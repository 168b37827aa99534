/*
 * Builds a prompt, a numeric field and an OK button in code, with no layout file. accept() parses
 * the typed degrees, converts them to radians and checks them against the MinHA..MaxHA range read
 * in onCreate. Only a valid angle ends the screen with RESULT_OK; any other input shows the prompt
 * message and keeps the screen open.
 */
package com.bratania.survey.tps;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

/**
 * Asks a horizontal angle (degrees typed, returned in radians under EXTRA_HA_RAD). Extras:
 * "Instructions" (prompt text), "MinHA" and "MaxHA" (accepted range, radians). An angle out of
 * range or not a number is refused with a message.
 */
public class TPSEnterHAActivity extends GeoBaseActivityNoIMUPopups {

    public static final String EXTRA_HA_RAD = "HARad";

    private EditText mEdit;
    private double mMin = 0.0;
    private double mMax = 2.0 * Math.PI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        // MinHA is read as a double, and falls back to an int extra of the same name; MaxHA has no
        // int fallback.
        mMin = in.getDoubleExtra("MinHA", in.getIntExtra("MinHA", 0));
        mMax = in.getDoubleExtra("MaxHA", 2.0 * Math.PI);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView prompt = new TextView(this);
        final String instr = in.getStringExtra("Instructions");
        prompt.setText(instr == null ? "" : instr);
        root.addView(prompt);
        mEdit = new EditText(this);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(mEdit);
        final android.widget.Button ok = new android.widget.Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> accept());
        root.addView(ok);
        setContentView(root);
    }

    private void accept() {
        final double rad;
        try {
            // A decimal comma is accepted, so "90,5" is read as 90.5 degrees, which is about
            // 1.5795 rad.
            rad = Math.toRadians(Double.parseDouble(mEdit.getText().toString().trim().replace(',', '.')));
        } catch (NumberFormatException ex) {
            makeTextString(R.string.tsprompt_enterhaangle, false);
            return;
        }
        // The range is inclusive and compared in radians. With the defaults of 0 to 2π, 180
        // degrees (3.1416) passes and 400 degrees (6.9813) is refused.
        if (rad < mMin || rad > mMax) {
            makeTextString(R.string.tsprompt_enterhaangle, false);
            return;
        }
        final Intent out = new Intent();
        // Only the radian value is returned; the typed degrees are not passed back.
        out.putExtra(EXTRA_HA_RAD, rad);
        setResult(RESULT_OK, out);
        finish();
    }
}
