package com.bratania.survey.triangle;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.bratania.base.ColorPickerDialog;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.HeightStakeoutConfig;
import com.bratania.cube.v6.R;

/**
 * The elevation-control options screen: the height popup's cut, fill, in-tolerance and panel
 * colours (swatches that a tap opens in the colour picker), its arrows and the tolerance; OK saves
 * them to HeightStakeoutConfig.
 */
public class ElevationControlOptionsActivity extends GeoBaseActivity {

	/** The swatches of the cut, fill, in-tolerance and panel colours, in HeightStakeoutConfig.setColors order. */
	private final View[] mSwatches = new View[4];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elevation_control_options);
		initColorSettings();
		findViewById(R.id.button_ok).setOnClickListener(v -> {
			saveColorSettings();
			finish();
		});
	}

	private void initColorSettings() {
		HeightStakeoutConfig settings = HeightStakeoutConfig.getInstance();
		int[] ids = { R.id.view_cut_color, R.id.view_fill_color, R.id.view_intolerance_color, R.id.view_panel_color };
		int[] colors = { settings.getCutColor(), settings.getFillColor(), settings.getInToleranceColor(), settings.getPanelColor() };
		for (int i = 0; i < ids.length; i++) {
			final View swatch = mSwatches[i] = findViewById(ids[i]);
			swatch.setBackgroundColor(colors[i]);
			swatch.setOnClickListener(v -> new ColorPickerDialog(this, new ElevationColorCallback(this, swatch)).show());
		}
		((CompoundButton) findViewById(R.id.switch_show_arrows)).setChecked(settings.isShowArrows());
		setTextViewText(R.id.editText_tolerance, UnitConverter.formatDouble(settings.getTolerance(), 3, false));
	}

	private void saveColorSettings() {
		HeightStakeoutConfig settings = HeightStakeoutConfig.getInstance();
		int[] colors = new int[mSwatches.length];
		for (int i = 0; i < colors.length; i++)
			colors[i] = ((ColorDrawable) mSwatches[i].getBackground()).getColor();
		settings.setColors(colors[0], colors[1], colors[2], colors[3]);
		settings.setShowArrows(((CompoundButton) findViewById(R.id.switch_show_arrows)).isChecked());
		settings.setTolerance(UnitConverter.parseDistance(settings.getTolerance(), getTextViewString(R.id.editText_tolerance)));
		settings.save();
	}

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> aClass) {
		return true;
	}
}
