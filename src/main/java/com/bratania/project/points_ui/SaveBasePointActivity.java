/*
 * Holds the layer id and the point symbol chosen for saving a base point. The layer and symbol
 * buttons open the layer picker in SelectLayer mode and the symbol chooser. Their result handlers
 * store the choice through the static setters, and the two update methods refresh the text fields.
 */
package com.bratania.project.points_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.PointSymbols.ActivityPointSymbolsSymbolChoose;
import com.bratania.PointSymbols.PointSymbol;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.Layer;
import com.bratania.project.data.DataManager;

/**
 * The layer and the symbol that the base point is saved with, each chosen in its picker.
 */
public class SaveBasePointActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    /**
     * Stays 0 until a layer is chosen; an id with no matching layer shows an empty name.
     */
    private long mLayerId;
    /**
     * Null until a symbol is chosen, and then shown as empty text.
     */
    private PointSymbol mSymbol;

    public static void setLayerId(SaveBasePointActivity activity, long layerId) {
        activity.mLayerId = layerId;
    }

    public static void setPointSymbol(SaveBasePointActivity activity, PointSymbol symbol) {
        activity.mSymbol = symbol;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_base_point);
        setOnClickListenerToThis(R.id.btn_layer, R.id.btn_symbol);
        // Both texts are filled at creation, so they show empty text when nothing has been chosen
        // yet.
        updateLayerText();
        updateSymbolText();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_layer) {
            final Intent i = new Intent(this, CADLayersActivity.class);
            i.putExtra(CADLayersActivity.EXTRA_ACTIVITYMODE, CADLayersActivity.LayersMode.SelectLayer.ordinal());
            startActivityForResultWithHandler(i, new BasePointLayerResultHandler(this));
        } else if (v.getId() == R.id.btn_symbol) {
            startActivityForResultWithHandler(new Intent(this, ActivityPointSymbolsSymbolChoose.class), new BasePointSymbolResultHandler(this));
        } else {
            // Any other button falls back to the base activity's click handling.
            super.onClick(v);
        }
    }

    /** Shows the name of the chosen layer of the open project ("" when there is none). */
    public void updateLayerText() {
        final CADProjectData cad = DataManager.getInstance().getCad();
        // With no open drawing data the layer counts as absent, and the name shows as empty
        // instead of failing on null.
        final Layer layer = cad == null ? null : cad.getLayerTable().getLayerById(mLayerId);
        setTextViewText(R.id.et_layer, layer == null ? "" : layer.getName());
    }

    /** Shows the number of the chosen symbol ("" for none). */
    public void updateSymbolText() {
        // A symbol that fails isValid(false) is shown as empty, just as if none were chosen.
        setTextViewText(R.id.tv_symbol, mSymbol == null || !mSymbol.isValid(false) ? "" : String.valueOf(mSymbol.getSymbolId()));
    }
}
