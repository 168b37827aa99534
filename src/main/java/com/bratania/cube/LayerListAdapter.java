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
import com.bratania.cubeminicad.CADLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the CAD layer list of {@link CADLayersActivity}. Every clickable child carries its layer
 * as the tag and sends clicks and long clicks to the activity.
 */
public final class LayerListAdapter extends ArrayAdapter<CADLayer> {

    /** Background of the focused row. */
    private static final int SELECTED_BKGND = 0xFFB3D7F5;

    private final CADLayersActivity activity;

    public LayerListAdapter(Context context, CADLayersActivity activity, List<CADLayer> layers) {
        super(context, R.layout.item_cadlayerlist, new ArrayList<>(layers));
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getInflater().inflate(R.layout.item_cadlayerlist, parent, false);
        CADLayer layer = getItem(position);
        row.setTag(layer);
        row.setBackgroundColor(layer == activity.getFocusedLayer()
                ? SELECTED_BKGND : Color.WHITE);

        RadioButton current = row.findViewById(R.id.radioButtonCurrent);
        // In SelectLayer mode the mark follows the focused layer, otherwise the current layer.
        if (activity.getMode() == CADLayersActivity.LayersMode.SelectLayer) {
            current.setChecked(layer == activity.getFocusedLayer());
        } else {
            current.setChecked(layer.getId() == activity.getLayers().getCurrentLayerId());
        }
        bind(current, layer);

        RadioButton visible = row.findViewById(R.id.radioButtonVisible);
        visible.setChecked(layer.isVisible());
        bind(visible, layer);

        RadioButton locked = row.findViewById(R.id.radioButtonLocked);
        locked.setChecked(layer.isLocked());
        bind(locked, layer);

        TextView color = row.findViewById(R.id.textViewLayerColor);
        color.setBackgroundColor(ColorUtils.toRgb(layer.getColorAci()));
        bind(color, layer);

        TextView name = row.findViewById(R.id.textViewLayerName);
        name.setText(layer.getName());
        bind(name, layer);

        TextView lineType = row.findViewById(R.id.textViewLineType);
        lineType.setText(androidx.appcompat.app.d0_2.j(layer.getLineTypeId(), activity));
        bind(lineType, layer);

        View symbol = row.findViewById(R.id.viewPointSymbol);
        if (symbol instanceof TextView) {
            ((TextView) symbol).setText(String.valueOf(layer.getPointSymbol()));
        }
        bind(symbol, layer);
        return row;
    }

    private void bind(View v, CADLayer layer) {
        v.setTag(layer);
        v.setOnClickListener(activity);
        v.setOnLongClickListener(activity);
    }
}
