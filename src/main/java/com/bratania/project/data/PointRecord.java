package com.bratania.project.data;

import com.bratania.cubebasedefs.Point3D;

/** What every stored point gives: keys, names, local (ENZ) and geodetic coordinates. */
public interface PointRecord {
    long getID();
    long getLayerID();
    String getName();
    String getCodeID();
    String getCodeName();
    Point3D getENZ();
    double getEast();
    double getNorth();
    double getHeight();
    double getAltitude();
    double getLongitude();
    double getLatitude();
    SurveyPoint getPoint();
    int getCubeSPFlags();
    void setCubeSPFlags(int flags);
}
