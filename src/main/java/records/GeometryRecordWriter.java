package records;

import com.bratania.gis.ui.GisFeatureData;

import app.peltafen.GisAttributeStore;

/**
 * Writes the GIS attributes of a line or area entity to the project (see GisAttributeStore).
 */
public final class GeometryRecordWriter {

    private GeometryRecordWriter() {
    }

    /** Stores the attributes; bSilent suppresses the messages shown on errors. */
    public static void write(GisFeatureData featData, boolean bSilent) {
        GisAttributeStore.storeFeatureAttributes(featData, bSilent);
    }
}
