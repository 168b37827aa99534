package com.bratania.survey.triangle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.base.ColorPickerDialog;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.HeightStakeoutConfig;
import com.bratania.cube.v6.R;

/**
 * The elevation-control screen (the survey screen's list button in triangle mode opens it): the
 * list of TriangleManager's items, a tapped row made the active item; new items on the creation
 * screens, the active one edited there or deleted. Each change is saved to the project folder.
 * Below the list, the height popup's cut, fill, in-tolerance and panel colours (swatches that a tap
 * opens in the colour picker), its arrows and the tolerance; OK saves them to HeightStakeoutConfig.
 */
public class ElevationControlOptionsActivity extends GeoBaseActivity {

	private static final int REQCODE_ITEM = 1;

	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return TriangleManager.getInstance().getCount();
		}

		@Override
		public Object getItem(int position) {
			return TriangleManager.getInstance().getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null)
				row = getLayoutInflater().inflate(R.layout.item_elevation_control, parent, false);
			TriangleItem item = TriangleManager.getInstance().getItem(position);
			((TextView) row.findViewById(R.id.ent_name)).setText(item.strName);
			((TextView) row.findViewById(R.id.ent_type)).setText(typeWord(item.nType));
			row.setActivated(position == TriangleManager.getInstance().getActiveItemIndex());
			return row;
		}
	};

	/** The swatches of the cut, fill, in-tolerance and panel colours, in HeightStakeoutConfig.setColors order. */
	private final View[] mSwatches = new View[4];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elevation_control_options);
		if (TriangleManager.getInstance().getCount() == 0)
			TriangleManager.getInstance().loadDefault();
		ListView list = findViewById(R.id.listViewData);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			TriangleManager.getInstance().setActiveItemIndex(position);
			changed();
		});
		setOnClickListenerToThis(R.id.button_new_onepoint, R.id.button_new_twopoint, R.id.button_new_threepoint,
				R.id.button_new_triangle, R.id.button_edit, R.id.button_delete, R.id.button_ok);
		initColorSettings();
	}

	@Override
	public void onClick(View view) {
		TriangleItem active = TriangleManager.getInstance().getActiveItem();
		switch (view.getId()) {
			case R.id.button_new_onepoint:
				open(TriangleItemType.PlaneBy1Pt_3, false);
				break;
			case R.id.button_new_twopoint:
				open(TriangleItemType.PlaneBy2Pts_2, false);
				break;
			case R.id.button_new_threepoint:
				open(TriangleItemType.PlaneBy3Pts_4, false);
				break;
			case R.id.button_new_triangle:
				open(TriangleItemType.Triangle_1, false);
				break;
			case R.id.button_edit:
				// The TIN items (read from a cfg) have no creation screen.
				if (active != null && active.nType != TriangleItemType.TINFile_0 && active.nType != TriangleItemType.TINEntity_4)
					open(active.nType, true);
				break;
			case R.id.button_delete:
				if (active != null) {
					TriangleManager.getInstance().removeItem(TriangleManager.getInstance().getActiveItemIndex());
					changed();
				}
				break;
			case R.id.button_ok:
				saveColorSettings();
				finish();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQCODE_ITEM && resultCode == RESULT_OK)
			changed();
	}

	/** Opens the creation screen of type, for a new item or (edit) for the active one. */
	private void open(TriangleItemType type, boolean edit) {
		Class<?> screen = type == TriangleItemType.PlaneBy1Pt_3 ? ElevationControlOnePointAreaActivity.class
				: type == TriangleItemType.PlaneBy2Pts_2 ? ElevationControlTwoPointAreaActivity.class : ElevationControlTriangleActivity.class;
		startActivityForResult(new Intent(this, screen).putExtra(ElevationControlTriangleActivity.EXTRA_IS_PLANEBY3PTS, type == TriangleItemType.PlaneBy3Pts_4)
				.putExtra("bol_edit_mode", edit).putExtra("Position", TriangleManager.getInstance().getActiveItemIndex()), REQCODE_ITEM);
	}

	/** Saves the items with the project and shows them again. */
	private void changed() {
		TriangleManager.getInstance().saveToFile();
		mAdapter.notifyDataSetChanged();
	}

	private static int typeWord(TriangleItemType type) {
		switch (type) {
			case PlaneBy1Pt_3:
				return R.string.item_elevation_control_one_point_area;
			case PlaneBy2Pts_2:
				return R.string.item_elevation_control_two_point_area;
			case PlaneBy3Pts_4:
				return R.string.item_elevation_control_three_point_area;
			case Triangle_1:
				return R.string.cad_entitytype_triangle;
			default:
				return R.string.cad_entitytype_tin;
		}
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
