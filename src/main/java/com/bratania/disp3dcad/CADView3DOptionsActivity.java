package com.bratania.disp3dcad;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

/**
 * The display options of the CAD 3D view: the shown kinds of objects, ticked in a list; OK returns
 * the extras it was started with, the ticks replacing the flags.
 */
public class CADView3DOptionsActivity extends GeoBaseActivityNoIMUPopups {

	/** The extras of the flags, in the order of the list's names. */
	static final String[] FLAG_KEYS = {"points", "textes", "lines", "arcs", "circles", "triangles", "grid", "axes", "3dModel"};

	private ListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cad3d_options);
		mList = findViewById(R.id.cad3d_options_list);
		mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
				getResources().getStringArray(R.array.cad3d_options_names)));
		for (int i = 0; i < FLAG_KEYS.length; i++)
			mList.setItemChecked(i, getIntent().getBooleanExtra(FLAG_KEYS[i], false));
		findViewById(R.id.button_ok).setOnClickListener(v -> {
			Intent data = new Intent();
			if (getIntent().getExtras() != null)
				data.putExtras(getIntent().getExtras());
			for (int i = 0; i < FLAG_KEYS.length; i++)
				data.putExtra(FLAG_KEYS[i], mList.isItemChecked(i));
			setResult(RESULT_OK, data);
			finish();
		});
	}
}
