/*
 * Carries the settings for importing a file: which entity kinds to bring in, the text encoding,
 * the unit converter, the application context and the file name. The constructor turns on every
 * import flag, sets UTF-8 and an empty file name, and leaves the unit converter null until it is
 * assigned.
 */
package com.bratania.layer;

import android.content.Context;

import units.UnitConverter;

public final class ImportOptions {
    public boolean importPoints;
    public boolean importPolylines;
    public boolean importCircles;
    public boolean importArcs;
    public boolean importTextsAsPoints;
    public boolean import3DFaces;
    public boolean importRasterImages;
    public UnitConverter unitConverter; // it is a link
    public String encoding;
    public Context appContext;
    public String strFileName;

    public ImportOptions(Context appContext) {
        this.appContext = appContext;
        this.strFileName = "";
        this.unitConverter = null;
        this.encoding = "UTF-8";

        importPoints = true;
        importPolylines = true;
        importCircles = true;
        importArcs = true;
        importTextsAsPoints = true;
        import3DFaces = true;
        importRasterImages = true;
    }
}
