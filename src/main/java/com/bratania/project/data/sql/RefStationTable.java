package com.bratania.project.data.sql;

import com.bratania.cubebasedefs.Point3D;

/** The reference (base) stations that measured points refer to. */
public final class RefStationTable {

    /**
     * A base station whose position was corrected: its id (the points store it as base id) and
     * the ECEF shift (m) from the old to the new position.
     */
    public static final class RefStationInfo {
        public String refStnID = "";
        public final Point3D deltaECEF = new Point3D(0, 0, 0);

        public RefStationInfo() {
        }

        public RefStationInfo(String refStnID, double dx, double dy, double dz) {
            this.refStnID = refStnID == null ? "" : refStnID;
            deltaECEF.x = dx;
            deltaECEF.y = dy;
            deltaECEF.z = dz;
        }
    }

    private RefStationTable() {
    }
}
