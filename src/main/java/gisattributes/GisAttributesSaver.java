package gisattributes;

import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.gis.ui.GisFeatureData;

import records.GeometryRecordWriter;
import records.PointRecordWriter;

/**
 * Stores the GIS attributes entered for an entity: points through PointRecordWriter, every other
 * geometry through GeometryRecordWriter.
 */
public final class GisAttributesSaver {

    private GisAttributesSaver() {
    }

    /** Stores the attributes; bSilent suppresses the messages shown on errors. */
    public static void save(GisFeatureData featData, boolean bSilent) {
        if (featData == null)
            return;
        if (featData.geometryType == GeometryType.Point)
            PointRecordWriter.write(featData, bSilent);
        else
            GeometryRecordWriter.write(featData, bSilent);
    }
}
