/*
 * Holds one KML placemark's name, description, geometry type, raw colour and vertex list. Setters
 * replace single fields. There is no vertex setter, so callers fill the list that getVertices
 * returns, which is the held list itself.
 */
package com.bratania.importexport.kml;

import androidx.annotation.NonNull;

import com.bratania.cubebasedefs.GpsCoordinates;

import java.util.ArrayList;
import java.util.List;

public final class KmlFeature {
    @NonNull
    private String mName = "";
    @NonNull
    private String mDescription = "";
    @NonNull
    private KmlGeometryType mType = KmlGeometryType.Point;
    private int mColor = 0;
    @NonNull
    private List<GpsCoordinates> mVertices = new ArrayList<>();

    /**
     * Example: a stored 0x80112233 gives 0x80332211. The top byte stays in place and the two outer
     * colour bytes trade places.
     */
    public int getArgbColor() {
        // Swaps the lowest and the third byte of the stored colour
        int rgb = mColor & 0x0000ff;
        int g = mColor & 0x00ff00;
        int b = mColor & 0xff0000;
        int argb = (mColor & 0xff000000) | (rgb << 16) | g | (b >> 16);
        return argb;
    }

    @NonNull
    public String getDescription() {
        return mDescription;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public KmlGeometryType getType() {
        return mType;
    }

    @NonNull
    public List<GpsCoordinates> getVertices() {
        return mVertices;
    }

    public void setColor(int value) {
        mColor = value;
    }

    public void setDescription(@NonNull String value) {
        mDescription = value;
    }

    public void setName(@NonNull String value) {
        mName = value;
    }

    public void setType(@NonNull KmlGeometryType value) {
        mType = value;
    }
}
