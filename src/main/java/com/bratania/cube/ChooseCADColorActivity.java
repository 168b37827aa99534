package com.bratania.cube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.colors.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen that picks a CAD colour (AutoCAD colour index): a grid of the indexes 1 to 255, each
 * in its colour, plus 0 (by block) and 256 (by layer) unless HIDELOGICCOLORS is set. A tap returns
 * the index as extra COLORACI (RESULT_OK).
 */
public class ChooseCADColorActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_cad_color);
		boolean hideLogic = getIntent().getBooleanExtra("HIDELOGICCOLORS", false);
		final ArrayList<Integer> colors = new ArrayList<>();
		for (int aci = hideLogic ? 1 : 0; aci <= (hideLogic ? 255 : 256); aci++)
			colors.add(aci);
		GridView grid = findViewById(R.id.colorGrid);
		grid.setAdapter(colorIndexAdapter(this, colors));
		grid.setOnItemClickListener((parent, view, position, id) -> {
			Intent result = new Intent();
			result.putExtra("COLORACI", colors.get(position));
			setResult(RESULT_OK, result);
			finish();
		});
	}

	/** The cells of a colour grid: each colour index in its colour. */
	public static ArrayAdapter<Integer> colorIndexAdapter(Context context, List<Integer> indexes) {
		return new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1, indexes) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				View cell = super.getView(position, view, parent);
				cell.setBackgroundColor(ColorUtils.toRgb(getItem(position)));
				return cell;
			}
		};
	}
}
