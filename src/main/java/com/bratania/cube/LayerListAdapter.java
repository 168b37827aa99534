/*
 * Builds each row of a layer list from a DxfLayer: its number, the current, visible and locked
 * switches, a colour swatch and the name. A row that Android passes back is reused, and every
 * field is rewritten on each call so a recycled row keeps nothing of its previous layer. Focus is
 * read from the activity when the row is built, so the list must be redrawn after the focus
 * changes.
 */
package com.bratania.cube;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.colors.ColorUtils;
import com.bratania.dxflibjava.dxf.DxfLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the layer list of {@link ExternalCADLayersActivity} (the layers of a DXF file loaded
 * as a layer). Every clickable child carries its layer as the tag and sends clicks and long
 * clicks to the activity.
 */
public final class LayerListAdapter extends ArrayAdapter<DxfLayer> {

	private final ExternalCADLayersActivity activity;

	public LayerListAdapter(Context context, ExternalCADLayersActivity activity, List<DxfLayer> layers) {
		// The caller's list is copied, so later changes to it do not show here until a new adapter
		// is made.
		super(context, R.layout.item_cadlayerlist, new ArrayList<>(layers));
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: ExternalCADLayersActivity.getInflater(activity).inflate(R.layout.item_cadlayerlist, parent, false);
		DxfLayer layer = getItem(position);
		row.setTag(layer);
		// Focus is compared by identity, so the focused object must be the very instance held in
		// this list.
		boolean focused = layer == ExternalCADLayersActivity.getFocusedLayer(activity);
		row.setBackgroundColor(focused ? activity.getResources().getColor(R.color.colorBrataniaBlueSelection) : Color.WHITE);

		((TextView) row.findViewById(R.id.textViewLayerNo)).setText(String.valueOf(position + 1));
		RadioButton current = row.findViewById(R.id.radioButtonCurrent);
		current.setChecked(focused);
		bind(current, layer);
		RadioButton visible = row.findViewById(R.id.radioButtonVisible);
		visible.setChecked(layer.isVisible());
		bind(visible, layer);
		RadioButton locked = row.findViewById(R.id.radioButtonLocked);
		// Only the locked bit of the flags is tested, so the switch shows on whenever that bit is
		// set, whatever the other flags are.
		locked.setChecked((layer.getFlags() & DxfLayer.FLG_LOCKED) != 0);
		bind(locked, layer);
		TextView color = row.findViewById(R.id.textViewLayerColor);
		color.setBackgroundColor(ColorUtils.toRgb(layer.getColor()));
		bind(color, layer);
		TextView name = row.findViewById(R.id.textViewLayerName);
		name.setText(layer.getName());
		bind(name, layer);
		// A DXF layer's line type and point symbol are not edited here.
		row.findViewById(R.id.textViewLineType).setVisibility(View.GONE);
		row.findViewById(R.id.layoutSymbol).setVisibility(View.GONE);
		row.findViewById(R.id.viewPointSymbol).setVisibility(View.GONE);
		return row;
	}

	/**
	 * Each child is tagged as well as the row, so the activity's single click handler can find the
	 * layer from whichever view was touched.
	 */
	private void bind(View v, DxfLayer layer) {
		v.setTag(layer);
		v.setOnClickListener(activity);
		v.setOnLongClickListener(activity);
	}
}
