package com.bratania.survey;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.v6.R;

import java.util.Locale;

/**
 * Asks the antenna (pole) height of the GNSS rover. OK stores it in CubeConfig and returns
 * RESULT_OK (the caller reads it back from there); a value that is not a number between
 * MIN_HEIGHT and MAX_HEIGHT metres is refused with a message.
 */
public class GPSQueryAntHeightActivity extends GeoBaseActivityNoIMUPopups {

    public static final double MIN_HEIGHT = 0.0;
    public static final double MAX_HEIGHT = 100.0;

    private EditText mEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView prompt = new TextView(this);
        prompt.setText(R.string.prompt_enterpoleheight);
        root.addView(prompt);
        mEdit = new EditText(this);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEdit.setText(String.format(Locale.ENGLISH, "%.3f", CubeConfig.getInstance().getPoleHeight()));
        root.addView(mEdit);
        final Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> accept());
        root.addView(ok);
        setContentView(root);
    }

    private void accept() {
        final double h;
        try {
            h = Double.parseDouble(mEdit.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            makeTextString(R.string.prompt_enterpoleheight, false);
            return;
        }
        if (Double.isNaN(h) || h < MIN_HEIGHT || h > MAX_HEIGHT) {
            makeTextString(R.string.prompt_enterpoleheight, false);
            return;
        }
        final CubeConfig cfg = CubeConfig.getInstance();
        cfg.setPoleHeight(h);
        cfg.save();
        setResult(RESULT_OK);
        finish();
    }
}
