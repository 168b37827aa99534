package com.bratania.project;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.project.data.CoordSystemType;
import com.bratania.setting.coordsystem.sql.ReferenceSystem;

/**
 * Page two of the project creation wizard: how grid coordinates are obtained, the total station
 * grid-to-ground scale factor and whether to go on to a local-grid localization. The chosen
 * reference system is kept in the wizard's ProjectParams.refSys.
 */
public final class CoordSystemFragment extends PageFragment {
	public GeoDropDownSpinner spn_CoordSystemType;
	public EditText_new ed_ts_gridtogroundsf;
	public CheckBox cb_WannaWorkInLocal;
	private TextView mErrorView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context ctx = inflater.getContext();
		final ProjectParams params = getProjectParams();

		LinearLayout page = new LinearLayout(ctx);
		page.setOrientation(LinearLayout.VERTICAL);

		// The new project takes over the coordinate system in use as its reference system.
		if (params != null) {
			if (params.refSys == null)
				params.refSys = new ReferenceSystem(CoordinateConverter.getInstance().createModel().getDefinition());
			addLabel(page, R.string.main_menu_setting_coord_system).append(": " + params.refSys.getDefinition().getStrName());
		}

		addLabel(page, R.string.label_coord_system_type);
		spn_CoordSystemType = new GeoDropDownSpinner(ctx);
		// The key is the stored code, which the wizard reads back with CoordSystemType.fromValue.
		spn_CoordSystemType.addItem(R.string.coordsystype_local, CoordSystemType.LocalCoordinateConversion.asInt());
		spn_CoordSystemType.addItem(R.string.coordsystype_rtcm, CoordSystemType.RTCMCoordinateConversion.asInt());
		CoordSystemType type = (params == null || params.coordSystemType == null)
				? CoordSystemType.LocalCoordinateConversion : params.coordSystemType;
		spn_CoordSystemType.selectByValue(String.valueOf(type.asInt()));
		page.addView(spn_CoordSystemType);

		addLabel(page, R.string.label_ts_gridtogroundsf);
		ed_ts_gridtogroundsf = new EditText_new(ctx);
		ed_ts_gridtogroundsf.setSingleLine(true);
		ed_ts_gridtogroundsf.setText(String.valueOf(params == null ? 1.0 : params.tsGSF));
		page.addView(ed_ts_gridtogroundsf);

		cb_WannaWorkInLocal = new CheckBox(ctx);
		cb_WannaWorkInLocal.setText(R.string.label_work_in_local_grid);
		cb_WannaWorkInLocal.setChecked(params != null && params.flgWannaWorkInLocal);
		page.addView(cb_WannaWorkInLocal);

		mErrorView = new TextView(ctx);
		mErrorView.setTextColor(Color.RED);
		mErrorView.setVisibility(View.GONE);
		page.addView(mErrorView);

		ScrollView scroll = new ScrollView(ctx);
		scroll.addView(page);
		return scroll;
	}

	/** Shows msg under the fields; an empty msg hides the line. */
	public void showError(String msg) {
		if (mErrorView == null)
			return;
		mErrorView.setText(msg == null ? "" : msg);
		mErrorView.setVisibility((msg == null || msg.isEmpty()) ? View.GONE : View.VISIBLE);
	}
}
