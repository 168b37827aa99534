/*
 * Holds the display settings and the list of layers for one layer data source. The fields are
 * public and set directly. The layer list starts empty, and addDefaultLayer adds layer 0 only when
 * no layer named "0" exists, ignoring case. findLayerByName returns the first layer whose name
 * matches, or null.
 */
package com.bratania.layer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;


public final class LayerDocument {
    public LayerDataType nDataType = LayerDataType.ldtInvalid; // data type
    public String strLayerPathFile = ""; // Path file data
    public String strLayerName = ""; // nome del data layer
    public ShapefileLayerType mShapefileEntityType = ShapefileLayerType._Invalid; // specific for POINT, Polyline, POLYGON
    public boolean bDisplay = true;
    public boolean bDisplayLabel = true;
    public boolean bFill = true;
    public int nLabelIndex = 0; // index of data item used as label

    public int LabelColor = Color.rgb(255, 102, 51);
    public int BorderColor = Color.rgb(102, 255, 102);
    public int FillColor = Color.rgb(102, 204, 255);
    public boolean bSelect = true;
    public UnitConverter unitConverter = new UnitConverter();
    // data
    public List<Layer> mLayers = new ArrayList<>(4);
    boolean flgLoaded = false; // was loaded?

    public LayerDocument() {
        super();
    }

    public final void addDefaultLayer() {
        // App always have Layer0
        if (findLayerByName("0") == null) {
            final Layer defaultLayer = new Layer();
            long layerID = defaultLayer.getID();
            // check uniqueness of ID
            {
                // Throws when a layer already uses ID 0 under another name, for example a layer
                // named "A" with ID 0.
                Layer duplicated = null;
                for (Layer it : mLayers) {
                    if (it.getID() == layerID) {
                        duplicated = it;
                        break;
                    }
                }
                if (duplicated != null)
                    throw new RuntimeException("Duplicated layer ID");
            }
            // check uniqueness of layer name
            String name = defaultLayer.getName();
            if (findLayerByName(name) != null)
                throw new RuntimeException("Duplicated layer name");
            mLayers.add(defaultLayer);
        }
    }

    public final Layer findLayerByName(String name) {
        for (Layer it : mLayers) {
            // The match ignores case and the first match wins, so "walls" finds a layer named
            // "Walls".
            if (it.getName().equalsIgnoreCase(name))
                return it;
        }
        return null;
    }
}
