/*
 * Geometry kinds a shapefile draw layer can hold, each with an integer key, plus _Invalid for
 * none.
 */
package com.bratania.layer;

import com.bratania.cubebasedefs.EnumKey;

public enum ShapefileLayerType implements EnumKey
{
    _Invalid(-1),
    Point(0),
    Polyline(1),
    Polygon(2);

    /**
     * Linear search of the cached values; an unknown key gives _Invalid.
     */
    public static ShapefileLayerType fromInt(int value) { 
    	for(ShapefileLayerType mode : mValues) {
            if(mode.asInt() == value) {
            	return mode;
            }
    	}

        return _Invalid;
    }
    
    
    private final int mValue;
    private static final ShapefileLayerType[]    mValues = values();
    
    private ShapefileLayerType(int value){
        this.mValue = value;
    }

    @Override
    public final int asInt() {
    	return this.mValue;
    }
}
