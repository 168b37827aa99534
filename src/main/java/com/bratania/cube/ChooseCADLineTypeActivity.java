package com.bratania.cube;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

/**
 * The screen that picks a CAD line type: a list of the line types (-1, by layer, unless
 * HIDELOGICTYPES is set; then 0 to 4). A tap returns the type as extra LTYPEID (RESULT_OK);
 * extra LTYPEID in marks the current one.
 */
public class ChooseCADLineTypeActivity extends GeoBaseActivityNoIMUPopups {

	/** The highest line type id the CAD draws. */
	static final int LAST_LINETYPE = 4;

	private LayoutInflater mInflater;
	private int mSelectedLineType;
	private LineTypeClickListener mClickListener;

	public static LayoutInflater getInflater(ChooseCADLineTypeActivity a) {
		return a.mInflater;
	}

	public static int getSelectedLineType(ChooseCADLineTypeActivity a) {
		return a.mSelectedLineType;
	}

	public static LineTypeClickListener getLineTypeClickListener(ChooseCADLineTypeActivity a) {
		return a.mClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_cad_linetype);
		mInflater = LayoutInflater.from(this);
		mClickListener = new LineTypeClickListener(this);
		mSelectedLineType = getIntent().getIntExtra("LTYPEID", 0);
		ArrayList<Integer> types = new ArrayList<>();
		for (int lt = getIntent().getBooleanExtra("HIDELOGICTYPES", false) ? 0 : -1; lt <= LAST_LINETYPE; lt++)
			types.add(lt);
		((ListView) findViewById(R.id.lineTypeList)).setAdapter(new CadLineTypeAdapter(this, this, types));
	}

	/** Returns the line type to the caller. */
	public void selectLineType(int lineTypeId) {
		mSelectedLineType = lineTypeId;
		Intent result = new Intent();
		result.putExtra("LTYPEID", lineTypeId);
		setResult(RESULT_OK, result);
		finish();
	}
}
