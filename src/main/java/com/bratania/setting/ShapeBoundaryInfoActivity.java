/*
 * Shows two bounding boxes, shape and local, passed in as eight double extras on the launching
 * intent, namely min and max X and Y for each. Each value goes into its own view as text with
 * three decimals. The back, cancel and OK buttons all close the screen without returning a result.
 */
package com.bratania.setting;

import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import formatting.StringFormat;

import java.util.Locale;

public class ShapeBoundaryInfoActivity extends GeoBaseActivityNoIMUPopups {
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.ViewIds.button_cancel:
			case R.ViewIds.button_back:
				finish();
				break;

			case R.ViewIds.button_ok:
				finish();
				break;

			default:
				super.onClick(view);
				break;
		}
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shape_boundary_info);
				
		// Locale.ENGLISH keeps the decimal point as "." on any device locale. A missing extra
		// falls back to 0.0 and shows as "0.000". For example, 12.34567 is shown as "12.346".
		setTextViewText(R.ViewIds.editTextShapeMinX, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("ShapeMinx", 0.0)));
		setTextViewText(R.ViewIds.editTextShapeMaxX, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("ShapeMaxx", 0.0)));

		setTextViewText(R.ViewIds.editTextShapeMinY, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("ShapeMiny", 0.0)));
		setTextViewText(R.ViewIds.editTextShapeMaxY, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("ShapeMaxy", 0.0)));

		setTextViewText(R.ViewIds.editTextLocalMinX, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("LocalMinx", 0.0)));
		setTextViewText(R.ViewIds.editTextLocalMaxX, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("LocalMaxx", 0.0)));

		setTextViewText(R.ViewIds.editTextLocalMinY, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("LocalMiny", 0.0)));
		setTextViewText(R.ViewIds.editTextLocalMaxY, StringFormat.format(Locale.ENGLISH, "%.3f", getIntent().getDoubleExtra("LocalMaxy", 0.0)));

		// All three ids are routed to onClick, where each one ends in finish().
		setOnClickListenerToThis(new int[]{R.ViewIds.button_back, R.ViewIds.button_cancel, R.ViewIds.button_ok});
	}
}
