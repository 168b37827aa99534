package records;

import com.bratania.gis.ui.GisFeatureData;

import app.peltafen.PointAttributeStore;

/**
 * Writes the GIS attributes of a point entity to the project (see PointAttributeStore).
 */
public final class PointRecordWriter {

    private PointRecordWriter() {
    }

    /** Stores the attributes; bSilent suppresses the messages shown on errors. */
    public static void write(GisFeatureData featData, boolean bSilent) {
        PointAttributeStore.storePointAttributes(featData, bSilent);
    }
}
