package com.bratania.project;

import android.content.Context;

import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.stxrefsys.common.ProgressListener;

/**
 * The project's coordinate converter: the parameters of {@link CoordinateConverterBase} plus
 * changing the system's name and dropping unsaved changes.
 */
public class CoordinateConverter extends CoordinateConverterBase {

    /** Settings of the conversion. */
    public final class Settings {
        /**
         * Reference epoch (decimal year) of the GNSS positions: the source epoch of the ITRF
         * adjustment when it is used, else NaN (no epoch).
         */
        public double getRefEpoch() {
            com.pellatec.coordconvert.CoordinateSystem_ITRFParameter itrf = manager().getItrfParameter();
            return itrf != null && itrf.getBUse() ? itrf.getDSrcEph() : Double.NaN;
        }
    }

    private static CoordinateConverter sInstance;

    private final Settings settings = new Settings();

    protected CoordinateConverter() {
    }

    public static synchronized CoordinateConverter getInstance() {
        if (sInstance == null) sInstance = new CoordinateConverter();
        return sInstance;
    }

    public Settings getSettings() {
        return settings;
    }

    /** Grid north, east, height at an epoch to latitude, longitude (degrees) and height. */
    public void convertToLLH(double north, double east, double height, double epoch, ObjectPoolEntry out, ProgressListener listener) {
        manager().convertXyhToBlh(north, east, height, epoch, out, listener);
    }

    public void convert(double north, double east, double height, double epoch, ObjectPoolEntry out, ProgressListener listener) {
        convertToLLH(north, east, height, epoch, out, listener);
    }

    /**
     * Grid north, east, height of a point at its epoch (RecordPoint.getConversionParams()) to
     * latitude, longitude (degrees) and height in out. result is not filled in.
     */
    public void gridToGeodetic(double north, double east, double height, double epoch,
                               com.bratania.objpool.PooledBlh out, com.bratania.stxrefsys.common.CoordConversionResult result) {
        manager().convertXyhToBlh(north, east, height, epoch, out, null);
    }

    /**
     * Latitude, longitude (degrees) and height of a point at its epoch to the grid east, north
     * and height. result is not filled in.
     */
    public com.bratania.base.CoordinateResult blhToLocal(double lat, double lon, double height, double epoch,
                                                          com.bratania.stxrefsys.common.CoordConversionResult result) {
        return convertToGrid(lat, lon, height, epoch, null);
    }

    /** Latitude, longitude (degrees) and height at an epoch to the grid east, north and height. */
    public com.bratania.base.CoordinateResult convertToGrid(double lat, double lon, double height, double epoch, ProgressListener listener) {
        com.bratania.base.XyhEpochCoord grid = manager().convertToCoordinate(lat, lon, height, epoch, listener);
        return new com.bratania.base.CoordinateResult(grid.getDy(), grid.getDx(), grid.getDh());
    }

    /** Latitude, longitude (degrees) and height at an epoch to the grid point (x east, y north, z height). */
    public com.bratania.cubebasedefs.Point3D toLocal(double lat, double lon, double height, double epoch) {
        com.bratania.base.CoordinateResult r = convertToGrid(lat, lon, height, epoch, null);
        return new com.bratania.cubebasedefs.Point3D(r.getEast(), r.getNorth(), r.getHeight());
    }

    /** Latitude and longitude (degrees, height 0) at an epoch to the grid point (x = east, y = north). */
    public com.bratania.cubebasedefs.ReferencePoint geoToGrid(double lat, double lon, double epoch) {
        return new com.bratania.cubebasedefs.ReferencePoint(manager().toXyhPoint(lat, lon, 0.0, epoch));
    }

    /** The project's coordinate system as a reference system. */
    public com.bratania.cube.RefSystem getCurrentRefSystem() {
        return new com.bratania.cube.RefSystem(manager().getParameterSet());
    }

    /** Makes the reference system the project's coordinate system. */
    public void applyRefSystem(Context context, com.bratania.setting.coordsystem.sql.RefSystem refSystem) {
        manager().setParameterSet(context, refSystem.toCoordinateSystem());
    }

    public void setSystemName(String name) {
        manager().setParameterName(name);
    }

    /** Goes back to the stored coordinate system of the project. */
    public void revertChanges(Context context) {
        manager().loadStored(context);
    }

    /** The RTCM 3.1 (1021-1027) parameters received by the older receivers' converter. */
    public com.bratania.cube.LegacyRtcmConvert getLegacyRtcmConvert() {
        return new com.bratania.cube.LegacyRtcmConvert(manager().getOldRtcmConvert());
    }

    public StxRtcmRefSys getRtcmRefSys() {
        return manager().getRtcmRefSys();
    }

    /** A model holding the current coordinate system's definition, to be changed and applied. */
    public com.bratania.cube.ConverterModel createModel() {
        com.bratania.cube.ConverterModel model = new com.bratania.cube.ConverterModel();
        model.setDefinition(manager().getParameterSet());
        return model;
    }

    /** Makes the model's definition the current coordinate system. */
    public void applyModel(Context context, com.bratania.cube.ConverterModel model) {
        manager().setParameterSet(context, model.getDefinition());
    }

    /**
     * Commits the current coordinate system (CoordinateSystemManager.commitChange; with
     * saveToProject it is stored too); the geoid reload reports to progress, onDone runs after it.
     */
    public void save(Context context, final task.TaskCallback progress, boolean saveToProject,
                     com.bratania.cubebasedefs.utilities.LoadFinishedCallback onDone) {
        coordsystem.CoordSystemChange change = new coordsystem.CoordSystemChange() {
            @Override
            public void resetTaskProgress() {
                if (progress != null) progress.resetTaskProgress();
            }

            @Override
            public void updateTaskProgressAndMsg(int value, String msg) {
                if (progress != null) progress.updateTaskProgressAndMsg(value, msg);
            }
        };
        manager().commitChange(context, change, saveToProject, onDone);
    }
}
