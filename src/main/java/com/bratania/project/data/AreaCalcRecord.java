/*
 * Holds one saved area calculation: its name, notes and timestamp, the selection data of two
 * entities, the given, calculated and final fill and cut values, and three area figures per
 * entity. A record can start from defaults in the no-argument constructor, be filled column by
 * column from a database cursor row, or be copied field by field from another record. The static
 * createPlaneDef turns an entity's selection data into three named points and a plane when the
 * entity is of type 2 in mode 2, 3 or 4, and returns null otherwise.
 */
package com.bratania.project.data;

import android.database.Cursor;

import com.bratania.cubebasedefs.Plane;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.data.sql.TableCache;
import com.bratania.project.data.sql.VolumeColumns;

public final class AreaCalcRecord implements java.io.Serializable {
    /**
     * Flat, serializable selection data for one entity: a type, an id, a mode, and fixed slots of
     * twelve doubles, six ints and six strings. For plane entities, createPlaneDef reads F1 to F9
     * as three XYZ points, I1 to I3 as their ids and S1 to S3 as their names.
     */
    public static final class EntityRefDef implements java.io.Serializable {
        public int ENTTYPE;
        public long ENTID;
        public int ENTMODE;
        public double ENTPARAMF1;
        public double ENTPARAMF2;
        public double ENTPARAMF3;
        public double ENTPARAMF4;
        public double ENTPARAMF5;
        public double ENTPARAMF6;
        public double ENTPARAMF7;
        public double ENTPARAMF8;
        public double ENTPARAMF9;
        public double ENTPARAMF10;
        public double ENTPARAMF11;
        public double ENTPARAMF12;
        public int ENTPARAMI1;
        public int ENTPARAMI2;
        public int ENTPARAMI3;
        public int ENTPARAMI4;
        public int ENTPARAMI5;
        public int ENTPARAMI6;
        public String ENTPARAMS1;
        public String ENTPARAMS2;
        public String ENTPARAMS3;
        public String ENTPARAMS4;
        public String ENTPARAMS5;
        public String ENTPARAMS6;

        /**
         * Copies every field from inPoint, which must not be null. The strings are shared
         * references, which cannot cause trouble because Java strings are immutable.
         */
        public final void copyFrom(AreaCalcRecord.EntityRefDef inPoint) {
            ENTTYPE = inPoint.ENTTYPE;
            ENTID = inPoint.ENTID;
            ENTMODE = inPoint.ENTMODE;

            ENTPARAMF1 = inPoint.ENTPARAMF1;
            ENTPARAMF2 = inPoint.ENTPARAMF2;
            ENTPARAMF3 = inPoint.ENTPARAMF3;
            ENTPARAMF4 = inPoint.ENTPARAMF4;
            ENTPARAMF5 = inPoint.ENTPARAMF5;
            ENTPARAMF6 = inPoint.ENTPARAMF6;
            ENTPARAMF7 = inPoint.ENTPARAMF7;
            ENTPARAMF8 = inPoint.ENTPARAMF8;
            ENTPARAMF9 = inPoint.ENTPARAMF9;
            ENTPARAMF10 = inPoint.ENTPARAMF10;
            ENTPARAMF11 = inPoint.ENTPARAMF11;
            ENTPARAMF12 = inPoint.ENTPARAMF12;

            ENTPARAMI1 = inPoint.ENTPARAMI1;
            ENTPARAMI2 = inPoint.ENTPARAMI2;
            ENTPARAMI3 = inPoint.ENTPARAMI3;
            ENTPARAMI4 = inPoint.ENTPARAMI4;
            ENTPARAMI5 = inPoint.ENTPARAMI5;
            ENTPARAMI6 = inPoint.ENTPARAMI6;

            ENTPARAMS1 = inPoint.ENTPARAMS1;
            ENTPARAMS2 = inPoint.ENTPARAMS2;
            ENTPARAMS3 = inPoint.ENTPARAMS3;
            ENTPARAMS4 = inPoint.ENTPARAMS4;
            ENTPARAMS5 = inPoint.ENTPARAMS5;
            ENTPARAMS6 = inPoint.ENTPARAMS6;
        }

        /**
         * Resets to the state used by new records: type, id, mode and all doubles become zero, all
         * ints become -1, and all strings become empty rather than null.
         */
        public final void clear() {
            ENTTYPE = 0;
            ENTID = 0;
            ENTMODE = 0;

            ENTPARAMF1 = 0.0;
            ENTPARAMF2 = 0.0;
            ENTPARAMF3 = 0.0;
            ENTPARAMF4 = 0.0;
            ENTPARAMF5 = 0.0;
            ENTPARAMF6 = 0.0;
            ENTPARAMF7 = 0.0;
            ENTPARAMF8 = 0.0;
            ENTPARAMF9 = 0.0;
            ENTPARAMF10 = 0.0;
            ENTPARAMF11 = 0.0;
            ENTPARAMF12 = 0.0;

            // I1 to I3 are copied into PlaneDef point ids, so -1 here matches the -1 ids that a
            // new PlaneDef starts with.
            ENTPARAMI1 = -1;
            ENTPARAMI2 = -1;
            ENTPARAMI3 = -1;
            ENTPARAMI4 = -1;
            ENTPARAMI5 = -1;
            ENTPARAMI6 = -1;

            ENTPARAMS1 = "";
            ENTPARAMS2 = "";
            ENTPARAMS3 = "";
            ENTPARAMS4 = "";
            ENTPARAMS5 = "";
            ENTPARAMS6 = "";
        }
    };

    // Plane definition (for plane mode entities)
    public static final class PlaneDef {
        /**
         * createPlaneDef copies this from the entity's mode; it is 0 in a freshly built PlaneDef.
         */
        public int mode;
        /**
         * ptIDs, ptNames and ptCoords each have exactly three slots, one per defining point, with
         * index 0 as the first point.
         */
        public long ptIDs[];
        public String ptNames[];
        public Point3D ptCoords[];
        /**
         * createPlaneDef sets this from the points: a horizontal plane for modes 2 and 3, and a
         * plane through all three points for mode 4.
         */
        public Plane plane;
        /**
         * Preallocates the three points and the plane so that createPlaneDef can set coordinates
         * in place without null checks.
         */
        public PlaneDef() {
            mode = 0;
            ptIDs = new long[]{-1, -1, -1};
            ptNames = new String[]{"", "", ""};
            ptCoords = new Point3D[]{new Point3D(), new Point3D(), new Point3D()};
            plane = new Plane();
        }
    }

    // Primary key
    public long ID;

    public String NAME;
    public String NOTES;
    public long TIMESTAMP;
    public EntityRefDef refDefs1;       // Entity selection data from 1st element
    public EntityRefDef refDefs2;       // Entity selection data from 2nd element
    // Critical conditions & results
    public double GIVENFILL;
    public double GIVENCUT;
    public double CALCFILL;
    public double CALCCUT;
    public double FINALFILL;
    public double FINALCUT;
    // Info for each entity (if set)
    public double ENT1CALCAREAXY;
    public double ENT1CALCAREA2D;
    public double ENT1CALCAREA3D;
    public double ENT2CALCAREAXY;
    public double ENT2CALCAREA2D;
    public double ENT2CALCAREA3D;

	/**
	 * Transient, so it is not written when the record is serialized. A deserialized record gets 0
	 * here, and so does a copy, because the copy constructor never assigns it.
	 */
	public transient int pendingIndex;

    /**
     * Builds an unsaved record: ID -1, empty name and notes, the current time as TIMESTAMP, both
     * entity references cleared and all results zero.
     */
    public AreaCalcRecord() {
        refDefs1 = new EntityRefDef();
        refDefs2 = new EntityRefDef();
        pendingIndex = 0;
        ID = -1;
        NAME = "";
        NOTES = "";
        TIMESTAMP = System.currentTimeMillis();
        // clear is needed because a new EntityRefDef holds Java defaults (0 ints, null strings);
        // clear changes these to -1 ints and empty strings.
        refDefs1.clear();
        refDefs2.clear();
        GIVENFILL = 0.0;
        GIVENCUT = 0.0;
        CALCFILL = 0.0;
        CALCCUT = 0.0;
        FINALFILL = 0.0;
        FINALCUT = 0.0;
        ENT1CALCAREAXY = 0.0;
        ENT1CALCAREA2D = 0.0;
        ENT1CALCAREA3D = 0.0;
        ENT2CALCAREAXY = 0.0;
        ENT2CALCAREA2D = 0.0;
        ENT2CALCAREA3D = 0.0;
    }

    // Utility function that creates a PlaneDef object from any given EntityRefDef
    public static PlaneDef createPlaneDef(EntityRefDef refDef) {
        // Only entity type 2 in modes 2, 3 or 4 describes a plane. For example, type 2 in mode 1,
        // or type 1 in any mode, returns null.
        boolean isPlaneElem = refDef.ENTTYPE == 2 && (refDef.ENTMODE == 2 || refDef.ENTMODE == 3 || refDef.ENTMODE == 4);
        PlaneDef pLane;
        if(isPlaneElem) {
            // Calculate and save also the plane equations
            pLane = new PlaneDef();
            pLane.mode = refDef.ENTMODE;
            // The int slots are widened to long ids. F1 to F3, F4 to F6 and F7 to F9 give the XYZ
            // of points 0, 1 and 2.
            pLane.ptIDs[0] = refDef.ENTPARAMI1;
            pLane.ptNames[0] = refDef.ENTPARAMS1;
            pLane.ptCoords[0].setX(refDef.ENTPARAMF1);
            pLane.ptCoords[0].setY(refDef.ENTPARAMF2);
            pLane.ptCoords[0].setZ(refDef.ENTPARAMF3);
            pLane.ptIDs[1] = refDef.ENTPARAMI2;
            pLane.ptNames[1] = refDef.ENTPARAMS2;
            pLane.ptCoords[1].setX(refDef.ENTPARAMF4);
            pLane.ptCoords[1].setY(refDef.ENTPARAMF5);
            pLane.ptCoords[1].setZ(refDef.ENTPARAMF6);
            pLane.ptIDs[2] = refDef.ENTPARAMI3;
            pLane.ptNames[2] = refDef.ENTPARAMS3;
            pLane.ptCoords[2].setX(refDef.ENTPARAMF7);
            pLane.ptCoords[2].setY(refDef.ENTPARAMF8);
            pLane.ptCoords[2].setZ(refDef.ENTPARAMF9);
            switch(refDef.ENTMODE) {
                // Modes 2 and 3: horizontal plane at the first point's height
                case 2:
                case 3:
                    // Only point 0's height is used. For example, F3 = 12.5 gives a horizontal
                    // plane at Z 12.5, whatever points 1 and 2 hold.
                    pLane.plane.setHorizontal(pLane.ptCoords[0].getZ());
                    break;
                // Mode 4: plane through the three points
                case 4: {
                    // Uses all three points; handling of collinear or repeated points is left to
                    // Plane.fromPoints.
                    pLane.plane.fromPoints(pLane.ptCoords);
                    break;
                }
                default: pLane.plane.reset(); break;
            }
        }
        else {
            // If can't create a Plane def, return null
            pLane = null;
        }
        // Each call builds a new PlaneDef, so callers may change the result freely.
        return pLane;
    }

    // Constructor that initializes object from a given record
    public AreaCalcRecord(Cursor curs, VolumeColumns tabSpecs) {
        // this() runs first so that pendingIndex and the defaults are set. Every persisted field
        // is then overwritten from the current cursor row, which must already be positioned.
        this();
        // A caller that already holds the column offsets passes them; otherwise they are looked up
        // from the cursor through TableCache.
        VolumeColumns offsets = tabSpecs!=null ? tabSpecs : TableCache.getVolumes(curs);
        // Get contents
        ID = curs.getLong(offsets.iID);
        NAME = curs.getString(offsets.iNAME);
        NOTES = curs.getString(offsets.iNOTES);
        TIMESTAMP = curs.getLong(offsets.iTIMESTAMP);
        // The columns with ENT1 offsets fill refDefs1 in the same slot order that EntityRefDef
        // declares.
        refDefs1.ENTTYPE = curs.getInt(offsets.iENTTYPE1);
        refDefs1.ENTID = curs.getLong(offsets.iENT1ID);
        refDefs1.ENTMODE = curs.getInt(offsets.iENT1MODE);
        refDefs1.ENTPARAMF1 = curs.getDouble(offsets.iENT1PARAMF1);
        refDefs1.ENTPARAMF2 = curs.getDouble(offsets.iENT1PARAMF2);
        refDefs1.ENTPARAMF3 = curs.getDouble(offsets.iENT1PARAMF3);
        refDefs1.ENTPARAMF4 = curs.getDouble(offsets.iENT1PARAMF4);
        refDefs1.ENTPARAMF5 = curs.getDouble(offsets.iENT1PARAMF5);
        refDefs1.ENTPARAMF6 = curs.getDouble(offsets.iENT1PARAMF6);
        refDefs1.ENTPARAMF7 = curs.getDouble(offsets.iENT1PARAMF7);
        refDefs1.ENTPARAMF8 = curs.getDouble(offsets.iENT1PARAMF8);
        refDefs1.ENTPARAMF9 = curs.getDouble(offsets.iENT1PARAMF9);
        refDefs1.ENTPARAMF10 = curs.getDouble(offsets.iENT1PARAMF10);
        refDefs1.ENTPARAMF11 = curs.getDouble(offsets.iENT1PARAMF11);
        refDefs1.ENTPARAMF12 = curs.getDouble(offsets.iENT1PARAMF12);
        refDefs1.ENTPARAMI1 = curs.getInt(offsets.iENT1PARAMI1);
        refDefs1.ENTPARAMI2 = curs.getInt(offsets.iENT1PARAMI2);
        refDefs1.ENTPARAMI3 = curs.getInt(offsets.iENT1PARAMI3);
        refDefs1.ENTPARAMI4 = curs.getInt(offsets.iENT1PARAMI4);
        refDefs1.ENTPARAMI5 = curs.getInt(offsets.iENT1PARAMI5);
        refDefs1.ENTPARAMI6 = curs.getInt(offsets.iENT1PARAMI6);
        refDefs1.ENTPARAMS1 = curs.getString(offsets.iENT1PARAMS1);
        refDefs1.ENTPARAMS2 = curs.getString(offsets.iENT1PARAMS2);
        refDefs1.ENTPARAMS3 = curs.getString(offsets.iENT1PARAMS3);
        refDefs1.ENTPARAMS4 = curs.getString(offsets.iENT1PARAMS4);
        refDefs1.ENTPARAMS5 = curs.getString(offsets.iENT1PARAMS5);
        refDefs1.ENTPARAMS6 = curs.getString(offsets.iENT1PARAMS6);
        refDefs2.ENTTYPE = curs.getInt(offsets.iENTTYPE2);
        refDefs2.ENTID = curs.getLong(offsets.iENT2ID);
        refDefs2.ENTMODE = curs.getInt(offsets.iENT2MODE);
        refDefs2.ENTPARAMF1 = curs.getDouble(offsets.iENT2PARAMF1);
        refDefs2.ENTPARAMF2 = curs.getDouble(offsets.iENT2PARAMF2);
        refDefs2.ENTPARAMF3 = curs.getDouble(offsets.iENT2PARAMF3);
        refDefs2.ENTPARAMF4 = curs.getDouble(offsets.iENT2PARAMF4);
        refDefs2.ENTPARAMF5 = curs.getDouble(offsets.iENT2PARAMF5);
        refDefs2.ENTPARAMF6 = curs.getDouble(offsets.iENT2PARAMF6);
        refDefs2.ENTPARAMF7 = curs.getDouble(offsets.iENT2PARAMF7);
        refDefs2.ENTPARAMF8 = curs.getDouble(offsets.iENT2PARAMF8);
        refDefs2.ENTPARAMF9 = curs.getDouble(offsets.iENT2PARAMF9);
        refDefs2.ENTPARAMF10 = curs.getDouble(offsets.iENT2PARAMF10);
        refDefs2.ENTPARAMF11 = curs.getDouble(offsets.iENT2PARAMF11);
        refDefs2.ENTPARAMF12 = curs.getDouble(offsets.iENT2PARAMF12);
        refDefs2.ENTPARAMI1 = curs.getInt(offsets.iENT2PARAMI1);
        refDefs2.ENTPARAMI2 = curs.getInt(offsets.iENT2PARAMI2);
        refDefs2.ENTPARAMI3 = curs.getInt(offsets.iENT2PARAMI3);
        refDefs2.ENTPARAMI4 = curs.getInt(offsets.iENT2PARAMI4);
        refDefs2.ENTPARAMI5 = curs.getInt(offsets.iENT2PARAMI5);
        refDefs2.ENTPARAMI6 = curs.getInt(offsets.iENT2PARAMI6);
        refDefs2.ENTPARAMS1 = curs.getString(offsets.iENT2PARAMS1);
        refDefs2.ENTPARAMS2 = curs.getString(offsets.iENT2PARAMS2);
        refDefs2.ENTPARAMS3 = curs.getString(offsets.iENT2PARAMS3);
        refDefs2.ENTPARAMS4 = curs.getString(offsets.iENT2PARAMS4);
        refDefs2.ENTPARAMS5 = curs.getString(offsets.iENT2PARAMS5);
        refDefs2.ENTPARAMS6 = curs.getString(offsets.iENT2PARAMS6);
        // Result columns go straight into the fields, with no derivation or checks.
        GIVENFILL = curs.getDouble(offsets.iGIVENFILL);
        GIVENCUT = curs.getDouble(offsets.iGIVENCUT);
        CALCFILL = curs.getDouble(offsets.iCALCFILL);
        CALCCUT = curs.getDouble(offsets.iCALCCUT);
        FINALFILL = curs.getDouble(offsets.iFINALFILL);
        FINALCUT = curs.getDouble(offsets.iFINALCUT);
        ENT1CALCAREAXY = curs.getDouble(offsets.iENT1CALCAREAXY);
        ENT1CALCAREA2D = curs.getDouble(offsets.iENT1CALCAREA2D);
        ENT1CALCAREA3D = curs.getDouble(offsets.iENT1CALCAREA3D);
        ENT2CALCAREAXY = curs.getDouble(offsets.iENT2CALCAREAXY);
        ENT2CALCAREA2D = curs.getDouble(offsets.iENT2CALCAREA2D);
        ENT2CALCAREA3D = curs.getDouble(offsets.iENT2CALCAREA3D);
    }

    /**
     * Copies inRec field by field without calling this(), so TIMESTAMP keeps inRec's value and
     * pendingIndex stays 0. The new EntityRefDef objects keep the copy from sharing entity data
     * with inRec.
     */
    public AreaCalcRecord(AreaCalcRecord inRec) {
        refDefs1 = new EntityRefDef();
        refDefs2 = new EntityRefDef();
        // The ID is kept, so the copy carries the same primary key as inRec.
        ID = inRec.ID;
        NAME = inRec.NAME;
        NOTES = inRec.NOTES;
        TIMESTAMP = inRec.TIMESTAMP;
        (refDefs1).copyFrom(inRec.refDefs1);
        (refDefs2).copyFrom(inRec.refDefs2);
        GIVENFILL = inRec.GIVENFILL;
        GIVENCUT = inRec.GIVENCUT;
        CALCFILL = inRec.CALCFILL;
        CALCCUT = inRec.CALCCUT;
        FINALFILL = inRec.FINALFILL;
        FINALCUT = inRec.FINALCUT;
        ENT1CALCAREAXY = inRec.ENT1CALCAREAXY;
        ENT1CALCAREA2D = inRec.ENT1CALCAREA2D;
        ENT1CALCAREA3D = inRec.ENT1CALCAREA3D;
        ENT2CALCAREAXY = inRec.ENT2CALCAREAXY;
        ENT2CALCAREA2D = inRec.ENT2CALCAREA2D;
        ENT2CALCAREA3D = inRec.ENT2CALCAREA3D;
    }
};
