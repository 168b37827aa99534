/*
 * ArrayAdapter that builds one row for each CAD Layer, reusing a recycled row view when one is
 * passed in. Each row shows the layer's one-based position, its current, visible and locked state,
 * its color, name and line type and, unless point symbols are completely off, its point symbol.
 * Every interactive child gets the Layer as its tag and the owning activity as both click and
 * long-click listener, so the activity reads the tag to learn which layer was touched. The
 * highlight and the current radio button read the activity's selected layer, mode and edited item
 * when a row is bound, so the list must be redrawn after those change.
 */
package com.bratania.cube;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratania.PointSymbols.PointSymbol;
import com.bratania.PointSymbols.PointSymbolMode;
import com.bratania.PointSymbols.PointSymbolSettings;
import com.bratania.PointSymbols.ViewPointSymbol;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.colors.ColorUtils;
import com.bratania.cubeminicad.Layer;

import java.util.Objects;

import java.util.List;

public final class CadLayerListAdapter extends ArrayAdapter<Layer> {

    /**
     * Owning screen: it supplies the inflater and the selection state, and it receives every click
     * and long click from the row.
     */
    final CADLayersActivity activity;

    public CadLayerListAdapter(CADLayersActivity activity, Context context, List<Layer> layers) {
        super(context, R.layout.item_cadlayerlist, layers);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View listItemView;

        // A recycled view keeps the state of its last layer, so each step below sets every value
        // it uses, including resetting the background to white.
        if (view == null) {
            listItemView = CADLayersActivity.getInflater(activity).inflate(R.layout.item_cadlayerlist, parent, false);
        } else {
            listItemView = view;
        }

        Layer info = getItem(position);
        // A null item throws NullPointerException here instead of failing later in setTag or
        // getNumber.
        Objects.requireNonNull(info);
        listItemView.setTag(info);
        // Compares by identity: only the exact Layer instance held as selected is highlighted, not
        // an equal copy.
        if (CADLayersActivity.getSelectedLayer(activity) == info) {
            listItemView.setBackgroundColor(activity.getResources().getColor(R.color.colorBrataniaBlueSelection));
        } else {
            listItemView.setBackgroundColor(Color.WHITE);
        }

        ImageView btnSellayer = (ImageView) listItemView.findViewById(R.ViewIds.btn_sellayer);
        btnSellayer.setTag(info);
        btnSellayer.setOnClickListener(activity);
        btnSellayer.setOnLongClickListener(activity);

        TextView textViewLayerNo = listItemView .findViewById(R.ViewIds.textViewLayerNo);
        // The shown number is one-based: the item at position 0 is shown as 1.
        textViewLayerNo.setText(String.valueOf(position + 1));

        RadioButton radioButtonCurrent = (RadioButton) listItemView.findViewById(R.ViewIds.radioButtonCurrent);
        // Outside SelectLayer mode the radio marks the layer whose number equals the edited item's
        // layer number; in SelectLayer mode it marks the selected layer instance.
        if (CADLayersActivity.getMode(activity) != CADLayersActivity.Mode.SelectLayer) { // other modes
            radioButtonCurrent.setChecked(info.getNumber() == CADLayersActivity.getEditedItem(activity).getLayerNumber());
        } else { // Mode: SelectLayer
            radioButtonCurrent.setChecked(info == CADLayersActivity.getSelectedLayer(activity));
        }
        radioButtonCurrent.setTag(info);
        radioButtonCurrent.setOnClickListener(activity);
        radioButtonCurrent.setOnLongClickListener(activity);

        RadioButton radioButtonVisible = (RadioButton) listItemView.findViewById(R.ViewIds.radioButtonVisible);
        radioButtonVisible.setChecked(info.isVisible());
        radioButtonVisible.setTag(info);
        radioButtonVisible.setOnClickListener(activity);
        radioButtonVisible.setOnLongClickListener(activity);

        RadioButton radioButtonLocked = (RadioButton) listItemView.findViewById(R.ViewIds.radioButtonLocked);
            radioButtonLocked.setChecked(info.isLocked());
        radioButtonLocked.setTag(info);
        radioButtonLocked.setOnClickListener(activity);
        radioButtonLocked.setOnLongClickListener(activity);

        TextView textViewLayerColor = (TextView) listItemView.findViewById(R.ViewIds.textViewLayerColor);
        // The background is the layer's color index turned into an RGB int by ColorUtils.
        textViewLayerColor.setBackgroundColor(ColorUtils.toRgb(info.getColorIndex()));
        textViewLayerColor.setTag(info);
        textViewLayerColor.setOnClickListener(activity);
        textViewLayerColor.setOnLongClickListener(activity);

        TextView textViewLayerName = (TextView) listItemView.findViewById(R.ViewIds.textViewLayerName);
        textViewLayerName.setText(info.getName());
            textViewLayerName.setTag(info);
        textViewLayerName.setOnClickListener(activity);
        textViewLayerName.setOnLongClickListener(activity);

        TextView textViewLineType = (TextView) listItemView.findViewById(R.ViewIds.textViewLineType);
        textViewLineType.setText(androidx.appcompat.app.ProgramHelpers.lineTypeName(info.getLineType(), activity));
        textViewLineType.setTag(info);
        textViewLineType.setOnClickListener(activity);
        textViewLineType.setOnLongClickListener(activity);

        // When point symbols are completely off, the whole symbol area is hidden and the symbol
        // view is not bound.
        if (PointSymbolSettings.getMode() != PointSymbolMode.CompletelyOff) {
            ViewPointSymbol viewPointSymbol = (ViewPointSymbol) listItemView.findViewById(R.ViewIds.viewPointSymbol);
            PointSymbol info2 = null;
            // Sets the layer number on the symbol from getPointSymbol before the view gets it; a
            // layer without a symbol gives the view null.
            if (info.getPointSymbol() != null) {
                info2 = info.getPointSymbol();
                info2.setLayerNumber(info.getNumber());
            }
            viewPointSymbol.setSymbol(info2);
            viewPointSymbol.setTag(info);
            viewPointSymbol.setOnClickListener(activity);
            viewPointSymbol.setOnLongClickListener(activity);
        } else {
            listItemView.findViewById(R.ViewIds.layoutSymbol).setVisibility(View.GONE);
        }
        return listItemView;
    }
}
