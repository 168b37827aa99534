/*
 * Converts survey coordinates between plane grid values with an epoch (xyh) and latitude,
 * longitude and height, around one native CCoordinateConvert whose projection, datum and height
 * settings the methods share. convertCoordinate first maps the point through a one-point GPS
 * localization (shift, rotate, scale, shift), then either lets the file reader apply its grid
 * correction or runs the native projection with a UTM offset and geoid undulation.
 * convertCoordinateInverse runs the same steps in reverse order. When feature 4 is off, both fall
 * back to the bare native conversion. The WithType helpers change the native projection type, so
 * later calls see that change.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.BLHCoord;
import com.pellatec.coordconvert.CCoordinateConvert;
import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectType;
import com.pellatec.coordconvert.CoordinateSystem_SevenParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.pellatec.coordconvert.xyhCoord;
import com.bratania.base.BaseUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.exapp.CoordinateHolder;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxrefsys.common.BLHPoint;
import com.bratania.stxrefsys.common.CoordResult;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;
import com.bratania.stxrefsys.imp.DefaultValues;
import projection.ProjectTypeEnum;

public final class CoordinateConvertEx extends SyncObject {

  private static final String TAG = "CCCEx";
  public static final boolean DoLogCalls = false;

  public static final class CoordinateConvertNative extends CCoordinateConvert {
    public CoordinateConvertNative(int unused) {}
  }

  /**
   * Never replaced after construction; the setters and conversions below read or change its
   * settings, so calls on one instance affect each other.
   */
  private final CoordinateConvertNative mNative;

  public CoordinateConvertEx() {
    super("CCoordinateConvertEx");
    // The int argument is ignored by CoordinateConvertNative's constructor.
    mNative = new CoordinateConvertNative(0);
  }

  public final void setGeoidParameter(GeoidParamHolder.NativeGeoidPar geoidPar) {
    mNative.SetGeoidPar(geoidPar);
  }

  public final void setHeightFittingParameter(final CoordinateSystem_HeightFittingParameter hfp) {
    mNative.SetHeightFittingPar(hfp);
  }

  /**
   * Replaces the native projection; the WithType methods call this after changing the projection
   * type.
   */
  public final void setProjectParameter(final CoordinateSystem_ProjectParameter prj) {
    mNative.SetProjection(prj);
  }

  /**
   * Read-modify-write: fetches the converter's current seven-parameter set, lets sevenPar apply
   * its values onto it and stores it back, so the adjustment starts from the seven parameters
   * already set.
   */
  public final void adjustSevenParameter(final CoordinateSystemSevenParameterEx sevenPar) {
    CoordinateSystem_SevenParameter sPar = mNative.GetSevenParameter();
    sevenPar.applyTo(sPar);
    mNative.SetSevenParameter(sPar);
  }

  public final void setVerticalBalancingParameter(CoordinateSystem_VerticalBalancingParameter vbp) {
    mNative.SetVerticalBalancingPar(vbp);
  }

  /**
   * Bit flags for the flags argument of convertCoordinate (xyhToBLH_*) and
   * convertCoordinateInverse (BLHToxyh_*); OR them together, e.g. 0x0003 skips both the one-point
   * GPS localization and the geoid step, while 0 runs both.
   */
  public final static int xyhToBLH_opt_Default = 0x0000;
  public final static int xyhToBLH_opt_NoOneGPSLoc = 0x0001;
  public final static int xyhToBLH_opt_NoGeoid = 0x0002;
  public final static int BLHToxyh_opt_Default = 0x0000;
  public final static int BLHToxyh_opt_NoOneGPSLoc = 0x0001;
  public final static int BLHToxyh_opt_NoGeoid = 0x0002;

  // Sets the projection type permanently, then converts.
  public final void blhToXyhWithType(int ProjType, xyhCoord c, ObjectPoolEntry blh) {
    // Unlike xyhToBlhWithType, the new type is not restored, and the file reader's parameter set
    // is reapplied after the projection is pushed; any exception is printed and swallowed, so the
    // caller gets no signal that the conversion did not happen.
    final CoordinateSystem_ProjectParameter mPrj = getProjection();
    final CoordSystemFileReader mFR = CoordinateSystemManager.getInstance().getCoordSystemFileReader();
    final CoordinateSystemParameterEx mParEx = mFR.getParameterEx();
    try {
      mPrj.setNTypeMe(ProjType);
      setProjectParameter(mPrj);
      mFR.applyParameter(mParEx);
      mNative.BLHToxyh(blh.getBlhCoord(), c);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void blhToXyhPoint(int ProjType, XyhEpochCoord c, ObjectPoolEntry bwiEp) {
    // Converts the BLH of bwiEp into c in place: a new entry is built from bwiEp, r is seeded with
    // c's values, and after the conversion r's three components are written back to c, whose epoch
    // is left as it was.
    ObjectPoolEntry bwi = new ObjectPoolEntry(bwiEp);
    xyhCoord r = new xyhCoord(c.getDx(), c.getDy(), c.getDh());
    blhToXyhWithType(ProjType, r, bwi);
    c.setDx(r.getDx());
    c.setDy(r.getDy());
    c.setDh(r.getDh());
  }

  // Converts with the given projection type and restores the previous type afterwards.
  public final void xyhToBlhWithType(int ProjType, xyhCoord c, ObjectPoolEntry blh) {
    // getProjection is read once and the same parameter object is edited and pushed twice, first
    // with ProjType and then with the saved destMPT.
    CoordinateSystem_ProjectParameter pp = getProjection();
    int destMPT = pp.getNTypeMe();
    pp.setNTypeMe(ProjType);
    setProjectParameter(pp);
    mNative.xyhToBLH(c, blh.getBlhCoord());
    pp.setNTypeMe(destMPT);
    setProjectParameter(pp);
  }

  public final void xyhToBlhPoint(int ProjType, Point3D xyh, GpsCoordinates bwi) {
    // Y and X are swapped into xyhCoord; ProjType stays set on the converter afterwards, and only
    // lat, lon and height are copied into bwi.
    xyhCoord c = new xyhCoord(xyh.getY(), xyh.getX(), xyh.getZ());
    ObjectPoolEntry r = new ObjectPoolEntry();
    CoordinateSystem_ProjectParameter pp = getProjection();
    pp.setNTypeMe(ProjType);
    setProjectParameter(pp);
    mNative.xyhToBLH(c, r.getBlhCoord());
    bwi.lat = r.getLat();
    bwi.lon = r.getLon();
    bwi.height = r.getHeight();
  }

  public final void convertCoordinate(
            int flags, XyhEpochCoord c, CoordinateHolder result, ProgressListener info) {
    // A NaN or negative epoch falls back to the default, e.g. -1 becomes
    // DefaultValues.getDefaultEpoch(); the result's old epoch is treated the same way below and
    // only seeds the grid correction's CoordResult.
    double dEpoch = c.getEpoch();
    if (Double.isNaN(dEpoch) || dEpoch < 0) {
      dEpoch = DefaultValues.getDefaultEpoch();
    }
    //
    ObjectPoolEntry bwi = (ObjectPoolEntry) result;
    double dPreviousTargetEpoch = bwi.getEpoch();
    if (Double.isNaN(dPreviousTargetEpoch) || dPreviousTargetEpoch < 0) {
      dPreviousTargetEpoch = DefaultValues.getDefaultEpoch();
    }
    //
    XyhEpochCoord xyh = new XyhEpochCoord(c.getDy(), c.getDx(), c.getDh(), dEpoch);
    if (info != null) {
      info.clear();
    }
    if (BaseUtils.isFeatureEnabled(4)) {
      final CoordSystemFileReader fr = CoordinateSystemManager.getInstance().getCoordSystemFileReader();
      final CoordinateSystemParameterEx mPar = fr.getParameterEx();
      // The ground projection type comes from the file reader's parameters, not from the native
      // converter, and is passed to xyhToBlhWithType below.
      final int mGroundType = mPar.getProjectParameter().getNTypeCubeA();
      //
      // optionally: one point gps location
      if ((flags & xyhToBLH_opt_NoOneGPSLoc) == 0) {
        GridToGroundParams mGridToGroundPar = mPar.mOnePtGPSLocCalc;
        if (mGridToGroundPar.flgUse && mGridToGroundPar.flgComputed) {
          // Example with local reference (100, 200), global reference (1000, 2000), rotCos 1,
          // rotSin 0 and combinedScaleFactor 2: grid (110, 220) shifts to (10, 20), rotates to
          // (10, 20), scales to (20, 40) and lands at ground (1020, 2040). X of each Point2D holds
          // dy, which the code treats as north.
          Point2D gridCoord = new Point2D(xyh.getDy(), xyh.getDx());
          Point2D groundCoord = new Point2D();
          {
            if (mGridToGroundPar.flgUse && mGridToGroundPar.flgComputed) {
              // Rotation
              double dNorthShiftGrid = gridCoord.getX() - mGridToGroundPar.lclRefPointENZ.getX();
              double dEastShiftGrid = gridCoord.getY() - mGridToGroundPar.lclRefPointENZ.getY();
              //
              double dNorthRotatedGrid =
                      dEastShiftGrid * mGridToGroundPar.rotSin +
                              dNorthShiftGrid * mGridToGroundPar.rotCos;
              double dEastRotatedGrid =
                      dEastShiftGrid * mGridToGroundPar.rotCos -
                              dNorthShiftGrid * mGridToGroundPar.rotSin;
              //
              if (mGridToGroundPar.flgUse && mGridToGroundPar.flgComputed) {
                // Scale
                dNorthRotatedGrid = dNorthRotatedGrid * mGridToGroundPar.combinedScaleFactor;
              }
              if (mGridToGroundPar.flgUse && mGridToGroundPar.flgComputed) {
                // Scale
                dEastRotatedGrid = dEastRotatedGrid * mGridToGroundPar.combinedScaleFactor;
              }
              groundCoord.setX(mGridToGroundPar.gblRefPointENZ.getX() + dNorthRotatedGrid);
              groundCoord.setY(mGridToGroundPar.gblRefPointENZ.getY() + dEastRotatedGrid);
            } else {
              groundCoord.copyFrom(gridCoord);
            }
          }
          // Ground X goes back to dy and Y to dx, matching how gridCoord was filled.
          xyh.setDy(groundCoord.getX());
          xyh.setDx(groundCoord.getY());
          // Heights move only when flgAdjustHeightsToLocal is set: height minus the local
          // reference Z plus the global reference height, e.g. 12 - 10 + 300 = 302.
          if (mGridToGroundPar.flgAdjustHeightsToLocal) {
            double dWorkH = xyh.getDh();
            if (mGridToGroundPar.flgUse && mGridToGroundPar.flgComputed) {
              if (mGridToGroundPar.flgAdjustHeightsToLocal) {
                double dGrdH = dWorkH;
                // measure height to grid local height
                double dLclH1 = dGrdH - mGridToGroundPar.lclRefPointENZ.getZ();
                // add reference point height
                dWorkH = dLclH1 + mGridToGroundPar.gblRefPointLLH.height;
              }
            }
            xyh.setDh(dWorkH);
          }
        }
      }
      //
      // Second, apply grid refinement
      boolean bGridFail = false;
      // With a grid, the file reader produces lat, lon, height and epoch directly, and the UTM
      // offset, geoid and correction-height steps of the other branch do not run.
      if (fr.usesGrid()) {
        BLHPoint msrOutGridCoord =
                new BLHPoint(xyh.getDy(), xyh.getDx(), xyh.getDh(), dEpoch);
        CoordResult gridCorrectionResult = new CoordResult(dPreviousTargetEpoch);
        CoordSystemFileReader.GridStatus ae = fr.convertWithGrid(msrOutGridCoord, gridCorrectionResult, info);
        bwi.setLat(gridCorrectionResult.lat);
        bwi.setLon(gridCorrectionResult.lon);
        bwi.setHeight(gridCorrectionResult.height);
        bwi.setEpoch(gridCorrectionResult.getEpoch());
        if (info != null) {
          // Both flags become true together whenever the grid status is not Ok; bwi is still
          // written from gridCorrectionResult in that case.
          info.setFlag("outofgrid", ae != CoordSystemFileReader.GridStatus.Ok);
          info.setFlag("gpsapproxcoords", bGridFail || (ae != CoordSystemFileReader.GridStatus.Ok));
        }
      }
      else {
        // we have no grid
        CoordinateSystem_CorrectParameter ppp = mPar.getCorrectPar();
        // dWorkH keeps the height from before the projection, because the final ellipsoid height
        // is rebuilt from it plus the geoid separation instead of using the native result.
        double dWorkH = xyh.getDh();
        // For UTM the DTx offset of the project parameter is taken off dx before projecting;
        // convertCoordinateInverse adds it back.
        if (mGroundType == CoordinateSystem_ProjectType.PRJ_UTM.swigValue()) {
          xyh.setDx(xyh.getDx() - mPar.getProjectParameter().getDTx());
        }
        final GeoidParamHolder geoidParEx = mPar.mGeoidParEx;
        // The geoid is used only when xyhToBLH_opt_NoGeoid is not passed and the geoid parameters
        // are switched on; the correction height ddh is subtracted only in that case.
        final boolean useGeoid = ((flags & xyhToBLH_opt_NoGeoid) == 0) && geoidParEx.getBUse();
        try {
          if (useGeoid && ppp.getBUse()) {
            dWorkH -= ppp.getDdh();
          }
          ObjectPoolEntry tmpPoolEntry = new ObjectPoolEntry();
          xyhToBlhWithType(mGroundType, xyh.getXyh(), tmpPoolEntry);
          bwi.setLat(tmpPoolEntry.getLat());
          bwi.setLon(tmpPoolEntry.getLon());
          bwi.setHeight(tmpPoolEntry.getHeight());
          bwi.setEpoch(xyh.getMJDEpoch());
        }
        catch (Exception e) {
          // Unlike blhToXyhWithType, a failure here is printed and then rethrown to the caller.
          e.printStackTrace();
          throw e;
        }
        // convert the original height to ellipsoid height
        if (useGeoid) {
          final double geoidSeparation =
                  GeoidLoader.getUndulation(true, geoidParEx.getGeoidFile(),
                          geoidParEx.getNGeoidMode(), bwi.getLat(), bwi.getLon());
          // An undulation that is NaN or at most -999 counts as invalid, and bwi then keeps the
          // height from the native conversion. Example: height 50, ddh 0.3 and undulation 45 give
          // 49.7 + 45 = 94.7.
          final boolean isValidUndulation =
                  (!Double.isNaN(geoidSeparation)) && (geoidSeparation > -999.0);
          if (isValidUndulation) {
            bwi.setHeight(dWorkH + geoidSeparation);
          }
        }
      }
    }
    else {
      // Without feature 4 the native converter's current settings alone give the result; no
      // localization, grid, UTM offset or geoid step runs and flags are not consulted.
      BLHCoord ll = new BLHCoord();
      mNative.xyhToBLH(xyh.getXyh(), ll);
      bwi.setLat(ll.getDLatitude());
      bwi.setLon(ll.getDLongitude());
      bwi.setHeight(ll.getDAltitude());
      bwi.setEpoch(xyh.getMJDEpoch());
    }
  }

  public final void convertCoordinateInverse(
              int flags, XyhEpochCoord c, ObjectPoolEntry bwi, ProgressListener info) {
    // Runs before any ObjectPoolEntry is built in this method.
    ObjPoolManager.ensureInitialized();
    if (info != null) {
      info.clear();
    }
    if (BaseUtils.isFeatureEnabled(4)) {
      final CoordSystemFileReader fr = CoordinateSystemManager.getInstance().getCoordSystemFileReader();
      final CoordinateSystemParameterEx mPar = fr.getParameterEx();
      final CoordinateSystemProjectParameterEx mPrjEx = mPar.mPrjParEx;
      final ProjectTypeEnum mGroundType2 = mPrjEx.getProjectType();
      //
      if (!fr.usesGrid()) {
        final GeoidParamHolder geoidParEx = mPar.mGeoidParEx;
        CoordinateSystem_CorrectParameter ppp = mPar.getCorrectPar();
        try {
          // The projection works on a new entry holding bwi's lat, lon and height, and leaves the
          // native projection type set to the ground type afterwards.
          final ObjectPoolEntry bwi2 =
                  new ObjectPoolEntry(bwi.getLat(), bwi.getLon(), bwi.getHeight());
          xyhCoord ll = new xyhCoord();
          blhToXyhWithType(mGroundType2.asInt(), ll, bwi2);
          c.setDx(ll.getDx());
          c.setDy(ll.getDy());
          c.setDh(ll.getDh());
          c.setMJDEpoch(bwi.getEpoch());
        }
        catch (Exception e) {
          // A failure here is only printed; c keeps the values it already had, and the UTM and
          // height steps below still run on them.
          e.printStackTrace();
        }
        // The offset is added back only for UTM and only when DTx is nonzero, reversing the
        // subtraction in convertCoordinate.
        boolean doUTMShift = (mGroundType2 == ProjectTypeEnum.PRJ_UTM);
        double dUTMShift = 0;
        if (doUTMShift) {
          dUTMShift = mPrjEx.getDTx();
          doUTMShift = dUTMShift != 0;
        }
        if (doUTMShift) {
          c.setDx(c.getDx() + dUTMShift);
        }
        //
        double dWorkH = 0;
        boolean isValidHeight = false;
        // Reverses the forward height: ellipsoid height minus undulation plus ddh, e.g. 94.7 - 45
        // + 0.3 = 50. With an invalid undulation but the correction in use, ddh is added to the
        // raw height instead; with neither, c keeps the projection height.
        boolean useGeoid = (flags & BLHToxyh_opt_NoGeoid) == 0;
        useGeoid = useGeoid && geoidParEx.getBUse();
        //
        if (useGeoid) {
          final double dh = bwi.getHeight();
          final double geoidSeparation =
                  GeoidLoader.getUndulation(geoidParEx.getBUse(), geoidParEx.getGeoidFile(),
                          geoidParEx.getNGeoidMode(), bwi.getLat(), bwi.getLon());
          isValidHeight = (!Double.isNaN(geoidSeparation)) && (geoidSeparation > -999.0);
          if (isValidHeight) {
            dWorkH = dh - geoidSeparation;
          }
          if (ppp.getBUse()) {
            final double ddh = ppp.getDdh();
            if (!isValidHeight) {
              dWorkH = dh;
              isValidHeight = true;
            }
            dWorkH += ddh;
          }
        }
        // assign geoid separated height value
        if (isValidHeight) {
          c.setDh(dWorkH);
        }
      } else {
        // With a grid, the file reader fills c from bwi, and the UTM and geoid steps above do not
        // run.
        fr.convertWithGridInverse(c, bwi, info);
      }
      // Localization is undone after the projection or grid step, the mirror of convertCoordinate,
      // which applies it before.
      if ((flags & BLHToxyh_opt_NoOneGPSLoc) == 0) {
        GridToGroundParams gpsLieComp = mPar.mOnePtGPSLocCalc;
        if (gpsLieComp.flgUse && gpsLieComp.flgComputed) {
          // Reverses the forward example: ground (1020, 2040) minus the global reference (1000,
          // 2000) is (20, 40), divided by scale 2 is (10, 20), rotated back with rotCos 1 and
          // rotSin 0 stays (10, 20), plus the local reference (100, 200) gives grid (110, 220).
          // This rotation undoes the forward one whenever rotCos² + rotSin² = 1.
          Point2D groundCoord = new Point2D(c.getDy(), c.getDx());
          Point2D gridCoord = new Point2D();
          {
            if (gpsLieComp.flgUse && gpsLieComp.flgComputed) {
              // Difference to reference point
              double dNorthShiftGrid = groundCoord.getX() - gpsLieComp.gblRefPointENZ.getX();
              double dEastShiftGrid = groundCoord.getY() - gpsLieComp.gblRefPointENZ.getY();
              //
              if (gpsLieComp.flgUse && gpsLieComp.flgComputed) {
                // Undo the scale
                dNorthShiftGrid = dNorthShiftGrid / gpsLieComp.combinedScaleFactor;
              }
              if (gpsLieComp.flgUse && gpsLieComp.flgComputed) {
                // Undo the scale
                dEastShiftGrid = dEastShiftGrid / gpsLieComp.combinedScaleFactor;
              }
              // Rotation
              double dNorthRotatedGrid = dNorthShiftGrid * gpsLieComp.rotCos -
                      dEastShiftGrid * gpsLieComp.rotSin;
              double dEastRotatedGrid = dEastShiftGrid * gpsLieComp.rotCos +
                      dNorthShiftGrid * gpsLieComp.rotSin;
              //
              gridCoord.setX(gpsLieComp.lclRefPointENZ.getX() + dNorthRotatedGrid);
              gridCoord.setY(gpsLieComp.lclRefPointENZ.getY() + dEastRotatedGrid);
            } else {
              gridCoord.copyFrom(groundCoord);
            }
          }
          c.setDx(gridCoord.getY());
          c.setDy(gridCoord.getX());
          // The epoch is taken from bwi here whichever branch ran before.
          c.setMJDEpoch(bwi.getEpoch());
          if (gpsLieComp.flgAdjustHeightsToLocal) {
            // Starts from c's height, so any geoid height from above is kept.
            // Example: 255 - 250 + 100 = 105.
            double dWorkH = c.getDh();
            if (gpsLieComp.flgUse && gpsLieComp.flgComputed) {
              if (gpsLieComp.flgAdjustHeightsToLocal) {
                double dLclH = dWorkH;
                double dLclH1 = dLclH - gpsLieComp.gblRefPointLLH.height;
                dWorkH = dLclH1 + gpsLieComp.lclRefPointENZ.getZ();
              }
            }
            c.setDh(dWorkH);
          }
        }
      }
    } else {
      // Without feature 4 only the native converter runs, with its current settings and without
      // looking at flags.
      xyhCoord xyh = new xyhCoord();
      mNative.BLHToxyh(new BLHCoord(bwi.getLat(), bwi.getLon(), bwi.getHeight()), xyh);
      c.setDx(xyh.getDx());
      c.setDy(xyh.getDy());
      c.setDh(xyh.getDh());
      c.setMJDEpoch(bwi.getEpoch());
    }
  }

  public final CoordinateSystem_EllipsoidParameter getDestinationEllipsoid() {
    return mNative.GetDestinationEllipsoid();
  }

  /**
   * Returns what the native converter gives; the WithType methods edit this object and push it
   * back through setProjectParameter.
   */
  public final CoordinateSystem_ProjectParameter getProjection() {
    return mNative.GetProjection();
  }

  public final void setCorrectParameter(CoordinateSystem_CorrectParameter pp) {
    mNative.SetCorrectPar(pp);
  }

  public final void setDestinationEllipsoid(
          CoordinateSystem_EllipsoidParameter destinationEllipsoid) {
    // Unlike the other setters, a failure here is printed and swallowed, so the caller cannot tell
    // whether the ellipsoid was set.
    try {
      mNative.SetDestinationEllipsoid(destinationEllipsoid);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setFourParameter(CoordinateSystem_FourParameter fp) {
    mNative.SetFourParameter(fp);
  }
}
