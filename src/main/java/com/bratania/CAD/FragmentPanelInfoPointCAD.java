package com.bratania.CAD;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratania.base.UnitConverter;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;

/**
 * The panel of the CAD screen about the point that will be acquired next: its name, code (the
 * code name is kept in the code label's TAG_CODENAME2 tag) and the height under the cross. The
 * screen fills the labels and calls refresh(); the altitude views' clicks come through the
 * activity to onClick and switch the height display on and off.
 */
public class FragmentPanelInfoPointCAD extends Fragment implements View.OnClickListener {

	private boolean mShowAltitude = true;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_panel_info_point_cad, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The activity receives the clicks and hands the altitude ones back to onClick.
		final View.OnClickListener listener = (getActivity() instanceof View.OnClickListener)
				? (View.OnClickListener) getActivity() : this;
		for (final int id : new int[]{R.id.acqptinfo_altitude, R.id.acqptinfo_altitude_lbl2,
				R.id.acqptinfo_altitude_image, R.id.acqptinfo_altitude_lbl}) {
			final View v = view.findViewById(id);
			if (v != null)
				v.setOnClickListener(listener);
		}
		refresh();
	}

	/** Shows the code with its name (when known) and the height under the cross. */
	public void refresh() {
		final View root = getView();
		if (root == null)
			return;
		final TextView code = root.findViewById(R.id.acqptinfo_ptcode_lbl);
		if (code != null) {
			final Object name = code.getTag(R.id.TAG_CODENAME2);
			final String codeId = code.getText().toString();
			if (name instanceof String && !((String) name).isEmpty() && !codeId.contains(" - "))
				code.setText(codeId.isEmpty() ? (String) name : codeId + " - " + name);
		}
		final TextView altitude = root.findViewById(R.id.acqptinfo_altitude_lbl);
		if (altitude != null) {
			String text = "";
			if (mShowAltitude && getActivity() instanceof ActivityNewCAD) {
				final DrawPanelViewCAD view = ((ActivityNewCAD) getActivity()).getDrawPanelViewCAD();
				final Point3D pos = (view != null) ? view.getCurrPos() : null;
				if (pos != null && !Double.isNaN(pos.getZ()))
					text = UnitConverter.formatCoordinate(pos.getZ());
			}
			altitude.setText(text);
		}
	}

	@Override
	public void onClick(final View view) {
		final int id = view.getId();
		if (id == R.id.acqptinfo_altitude || id == R.id.acqptinfo_altitude_lbl2
				|| id == R.id.acqptinfo_altitude_image || id == R.id.acqptinfo_altitude_lbl) {
			mShowAltitude = !mShowAltitude;
			refresh();
		}
	}
}
