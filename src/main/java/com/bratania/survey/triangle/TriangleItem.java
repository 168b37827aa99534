package com.bratania.survey.triangle;

import com.pellatec.coordconvert.xyhCoord;

/**
 * One elevation-control entry. Only the fields named for its nType are meaningful, but all nested
 * objects exist from construction so loaders can fill them directly.
 */
public final class TriangleItem {
    public          String strName;                         //项名称
    public          TriangleItemType                        nType;                      // 类型
    public          String                                  strTriangleNetFile;         // 三角网文件名
    public          TriangleData triangleData;       // 三角面数据, type == Triangles 类型时有效
    public          PlaneData planeData;          // 参照平面数据. type == PlaneBy1Pt 或 PlaneBy2Pts 或 PlaneBy3Pts 类型时有效
    public         xyhCoord                 temCoord;               // 第一参照点, type == PlaneBy2Pts 或 PlaneBy3Pts 类型时有效
    public         xyhCoord                 temCoord2;              // 第二参照点, type == PlaneBy3Pts 类型时有效
    public         long                     tinEntityID;            // TIN entity id, type == TINEntity 类型时有效
    public          int                      linearUnit;             // 长度单位
    public         double                   linearScaleFactor;      // 比例因子,距离系数
    public TriangleItem() {
        strName = "";
        nType = TriangleItemType.Invalid;
        strTriangleNetFile = "";
        triangleData = new TriangleData();
        planeData = new PlaneData();
        temCoord = new xyhCoord();
        temCoord2 = new xyhCoord();
        // -1 id and unit mean unset; a scale factor of 1.0 leaves distances unchanged.
        tinEntityID = -1L;
        linearUnit = -1;
        linearScaleFactor = 1.0;
    }

    /**
     * The design height at north/east: on the plane, or on the triangle (NaN outside it); NaN for
     * the TIN types. The two-point plane rises by its grade along datum -> second point.
     */
    public double getHeight(double north, double east) {
        switch (nType) {
            case Triangle_1:
                return triangleData.getHeight(north, east);
            case PlaneBy2Pts_2:
                return planeData.getHeight(north, east, Math.toDegrees(Math.atan2(temCoord.getDy_east() - planeData.mDatumEast, temCoord.getDx_north() - planeData.mDatumNorth)) - 90);
            case PlaneBy1Pt_3:
            case PlaneBy3Pts_4:
                return planeData.getHeight(north, east, planeData.mAzimuthDeg);
            default:
                return Double.NaN;
        }
    }
}
