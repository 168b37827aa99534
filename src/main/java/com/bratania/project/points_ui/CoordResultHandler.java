/*
 * Fills the local-coordinates edit fields from a picked point's result Intent, in the format the
 * coordinate spinner currently selects. Grid mode copies north, east and orthometric elevation.
 * Geographic mode shows latitude and longitude in DMS with ellipsoidal height. ECEF mode converts
 * latitude, longitude and height to Earth-centred X/Y/Z. When the result lacks latitude or
 * longitude, they are derived from the grid values through the CoordinateSystemManager instance,
 * and an error message is shown if that still gives no position.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxgnsscore.util.GeodeticUtil;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.imp.DefaultValues;

final public class CoordResultHandler extends ActivityResultListener {
    final EditLocalCoordsPointActivity activity;

    public CoordResultHandler(EditLocalCoordsPointActivity refCls) {
        super();
        activity = refCls;
    }

    @Override
    public final void onResult(Intent data) {
        if (data != null) {
            // The spinner position, not the Intent, decides which extras are read; its positions
            // match the captions set by CoordLabelSelectedListener.
            int nSel = activity.sp_coor.getSelectedItemPosition();
            if (nSel == 0) {
                //northing/easting
                double dblN = data.getDoubleExtra("dbl_point_north", Double.NaN);
                double dblE = data.getDoubleExtra("dbl_point_east", Double.NaN);
                double dblH = data.getDoubleExtra("dbl_point_orthoelev", Double.NaN);

                // A missing elevation is shown as 0.0 instead of NaN; north and east get no such
                // default.
                if (Double.isNaN(dblH)) {
                    dblH = 0.0;
                }

                activity.et_x.setText(UnitUtils.formatDefault(dblN));
                activity.et_y.setText(UnitUtils.formatDefault(dblE));
                activity.et_h.setText(UnitUtils.formatDefault(dblH));
            }
            else
            if (nSel == 1 || nSel == 2) {
                //lat/lon/altitude o ecef
                double Lat = data.getDoubleExtra("dbl_point_lat",     Double.NaN);
                double Lon = data.getDoubleExtra("dbl_point_lon",     Double.NaN);
                double H   = data.getDoubleExtra("dbl_point_hell",    Double.NaN);
                // A missing ellipsoidal height defaults to 0.0 before any conversion or display.
                if (Double.isNaN(H)) {
                    H = 0.0;
                }

                //se mancano lat/lon le ricaviamo da N/E/Z
                if (Double.isNaN(Lat) || Double.isNaN(Lon)) {
                    // The grid-to-geographic conversion writes its result into objPoint; ng is
                    // passed as the DefaultValues default.
                    double ng = DefaultValues.getDefaultValue();
                    double  x = data.getDoubleExtra("dbl_point_north",    Double.NaN);
                    double  y = data.getDoubleExtra("dbl_point_east",     Double.NaN);
                    double  h = data.getDoubleExtra("dbl_point_orthoelev",Double.NaN);
                    if (Double.isNaN(h)) {
                        h = 0.0;
                    }

                    ProgressListener prgLst = new ProgressListener();
                    ObjectPoolEntry objPoint = new ObjectPoolEntry();

                    CoordinateSystemManager coordConv = CoordinateSystemManager.getInstance();
                    coordConv.convertXyhToBlh(x, y, h, ng, objPoint, prgLst);

                    Lat = objPoint.getLatitude();
                    Lon = objPoint.getLongitude();
                    H   = objPoint.getHeight();
                }

                // If either angle is still NaN after the conversion, the fields are left untouched
                // and an error message is shown instead.
                if (!Double.isNaN(Lat) && !Double.isNaN(Lon)) {
                    if (nSel == 1) {
                        // Both angles are written in DMS, with 6 passed as the formatter's
                        // precision argument.
                        activity.et_x.setText(AngleFormatter.format(Lat, AngleFormatter.AngleFormat.DMS, 6));
                        activity.et_y.setText(AngleFormatter.format(Lon, AngleFormatter.AngleFormat.DMS, 6));
                        activity.et_h.setText(UnitUtils.formatDefault(H));
                    } else {
                        GpsCoordinates upCoords = new GpsCoordinates(Lat, Lon, H);

                        Point3D curEcefCoords = new Point3D();
                        // toEcef writes into the Point3D passed in. Each component is then
                        // formatted with the options 4 and false, unlike the default format used
                        // for grid values.
                        GeodeticUtil.toEcef(curEcefCoords, upCoords);

                        activity.et_x.setText(UnitUtils.formatWithOptions(curEcefCoords.getX(), 4, false));
                        activity.et_y.setText(UnitUtils.formatWithOptions(curEcefCoords.getY(), 4, false));
                        activity.et_h.setText(UnitUtils.formatWithOptions(curEcefCoords.getZ(), 4, false));
                    }
                } else {
                    activity.makeTextString(R.string.err_coordconversionhasfailed, false);
                }
            }
        }
    }
}
