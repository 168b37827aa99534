/*
 * Imports a coordinate system from an .sp, .ep, .jxl or rmGEO text file and hands the result to an
 * ImportCallback as a CoordinateSystemState. openFileChooser shows a file dialog whose result
 * handler gets the callback, and importCoordSystemFile picks a reader by file extension. The .jxl
 * and rmGEO paths first read the file into an intermediate object. convertJobXmlToCoordSystem or
 * convertRmGeoToCoordSystem then fill a CoordinateSystemParameterEx block by block (ellipsoid,
 * datum shift, projection, horizontal and vertical adjustment) and load it into a new state.
 * fillMissingCountry is a separate step that completes an imported state's country from the
 * reference-system managers.
 */
package com.bratania.setting.coordsystem;

import android.app.AlertDialog;
import android.view.View;

import appsettings.AppSettings;
import appsettings.StorageFolderKeys;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.CoordSystemFile.ResultCode;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.exapp.RefSystemRecord;
import com.bratania.exapp.SevenParameterMode;
import com.bratania.jobxml.Datum;
import com.bratania.jobxml.Ellipsoid;
import com.bratania.jobxml.HorizontalAdjustment;
import com.bratania.jobxml.Job;
import com.bratania.jobxml.JobXmlProjection;
import com.bratania.jobxml.JobXmlReader;
import com.bratania.jobxml.JobXmlVerticalAdjustment;
import com.bratania.project.ProjectManager;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;
import projectiontypes.ProjectTypeEnum;
import transform.RmGeoReader;

import java.util.Locale;

public final class CoordSystemImporter {
   /**
    * Receives the import result. The .sp, .jxl and rmGEO paths call one of the two methods per
    * attempt once their feature check passes, while the .ep path passes the callback on to the
    * password dialog's listeners.
    */
   public interface ImportCallback {
      void onImported(CoordinateSystemState professionalCoordSystemState);

      void onImportFailed();
   }

   /**
    * Offers .SP and .JXL files, plus rmGEO files when the same feature check as the rmGEO import
    * branch passes or the full version is present, starting in the media storage root folder. The
    * callback goes to OpenFileResultHandler together with the params and activity, and this method
    * returns as soon as the dialog is shown.
    */
   public static void openFileChooser(com.bratania.base.GeoBaseActivity activity, ImportCallback importCallback) {
      com.bratania.base.custom.FileFilterList fileFilterList = new com.bratania.base.custom.FileFilterList();
      fileFilterList.addFilter("sp", "*.SP");
      fileFilterList.addFilter("jxl", "*.JXL");
      if (com.bratania.base.BaseUtils.hasFeature(6) || com.bratania.base.BaseUtils.isFullVersion()) {
         fileFilterList.addFilter("rmgeo", "rmGEO*.*");
      }
      String defaultPath = AppSettings.getInstance().getPath(StorageFolderKeys.Folder_MediaStorageRoot);
      com.bratania.base.ssm.FileSelectionParams fileDialogParams = new com.bratania.base.ssm.FileSelectionParams();
      fileDialogParams.path = defaultPath;
      fileDialogParams.fileFilterList = fileFilterList;
      fileDialogParams.handler = new OpenFileResultHandler(fileDialogParams, activity, importCallback);
      com.bratania.base.ssm.FileSelectorDialog.getInstance().show(activity, fileDialogParams);
   }

   /**
    * Dispatches on the file extension, which is compared together with its leading dot. .sp files
    * are read synchronously and reported at once. .ep files open a password dialog and return,
    * leaving the reply to that dialog's listeners. .jxl and rmGEO files are read only when their
    * feature check or the full version allows it.
    */
   public static void importCoordSystemFile(com.bratania.base.GeoBaseActivity activity, String filePath, ProjectManager projectManager, String prjName, ImportCallback importCallback) {
      CoordinateSystemState liteCoordSysState1 = null;
      String fileExt = com.bratania.cubebasedefs.CubeFileUtils.getExtension(filePath, true);
      if (fileExt.equals(".sp")) {
         final CoordSystemFileReader csFileReader = new CoordSystemFileReader();
         ResultCode resultCode = csFileReader.read(filePath);
         // The state is built only on success, so a failed read leaves liteCoordSysState1 null and
         // the callback gets onImportFailed.
         if (resultCode == ResultCode.Success) {
            liteCoordSysState1 = new CoordinateSystemState();
            liteCoordSysState1.loadFrom(csFileReader.getParameters());
            liteCoordSysState1.update();
         }
         if (resultCode == ResultCode.Success) {
            importCallback.onImported(liteCoordSysState1);
         } else {
            importCallback.onImportFailed();
         }
      } else if (fileExt.equals(".ep")) {
         final CoordSystemFileReader csSPfileReader = new CoordSystemFileReader();
         // The reader is opened before the password is known and is handed to
         // PasswordConfirmListener, which also receives the project manager, project name and
         // callback.
         csSPfileReader.open(filePath);

         View dialogContent = activity.getLayoutInflater().inflate(R.layout.layout_dialog_password_input, null, false);
         final EditText_new pwInput = dialogContent.findViewById(R.ViewIds.edit_coordinate_password);

         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.setTitle(R.string.string_input_password);
         builder.setView(dialogContent);
         builder.setPositiveButton(activity.getString(R.string.button_ok), new PasswordConfirmListener(pwInput, csSPfileReader, prjName, projectManager, activity, importCallback));
         builder.setNegativeButton(activity.getString(R.string.button_cancel), new CancelListener(importCallback));
         builder.show();
      } else if (fileExt.equals(".jxl")) {
         CoordinateSystemState liteCoordSysState2 = null;
         // The whole .jxl import, including both callbacks, runs only when this feature check or
         // the full version passes.
         if (com.bratania.base.BaseUtils.hasFeature(5) || com.bratania.base.BaseUtils.isFullVersion()) {
            try {
               Job job = new Job();
               JobXmlReader jobXmlReader = new JobXmlReader(job);
               com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult loadResult = jobXmlReader.read(filePath);
               if (loadResult == com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult.Success) {
                  // Conversion can still yield null for a projection or datum type it does not
                  // handle, which ends in onImportFailed below.
                  liteCoordSysState2 = convertJobXmlToCoordSystem(job);
               } else if (loadResult == com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult.AccessDenied) {
                  activity.makeTextString((int) R.string.dataimport_err_fileaccessdenied, false);
               } else if (loadResult == com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult.FileNotFound) {
                  activity.makeTextString((int) R.string.dataimport_err_filenotfound, false);
               } else {
                  activity.makeTextString((int) R.string.dataimport_err_invalidfileformat, false);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            if (liteCoordSysState2 != null) {
               importCallback.onImported(liteCoordSysState2);
            } else {
               importCallback.onImportFailed();
            }
         }


      } else if (filePath.toLowerCase(Locale.ENGLISH).contains("rmgeo") && fileExt.equals(".txt")) {
         // Rm Geo files
         if (com.bratania.base.BaseUtils.hasFeature(6) || com.bratania.base.BaseUtils.isFullVersion()) {
            // This branch is entered only for a .txt file whose path contains rmgeo in any letter
            // case; lowering with Locale.ENGLISH keeps that match independent of the device
            // locale.
            try {
               RmGeoReader rmGeoReader = new RmGeoReader();
               boolean loadResult = rmGeoReader.readFile(activity, filePath);
               if (loadResult) {
                  CoordinateSystemState liteCoordSysState1_ = convertRmGeoToCoordSystem(rmGeoReader);
                  // The reader stays attached to the state through runtimeOnlyTag, so code that
                  // holds the state can still reach the parsed file.
                  liteCoordSysState1_.runtimeOnlyTag = rmGeoReader;
                  liteCoordSysState1 = liteCoordSysState1_;
               }
            } catch (Exception e2) {
               e2.printStackTrace();
            }
            if (liteCoordSysState1 != null) {
               importCallback.onImported(liteCoordSysState1);
            } else {
               importCallback.onImportFailed();
            }
         }
      }
   }

   /**
    * Fills strCountry only when it is empty. It tries the standard projection record for the
    * state's original reference UUID, then the user record, then fallbackCountryName. update()
    * runs in every case, even when nothing changed. strOriginalRSUUID and strCountry must be
    * non-null, since isEmpty is called on both.
    */
   public static void fillMissingCountry(CoordinateSystemState liteCoordSysState, String fallbackCountryName) {
      RefSystemRecord refStdProjection;
      RefSystemRecord refUserProjection;
      String strRefSysUUID = liteCoordSysState.strOriginalRSUUID;
      // An empty or all-zero UUID skips both lookups, so only the fallback name can fill the
      // country.
      if (strRefSysUUID.isEmpty() || strRefSysUUID.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
         refStdProjection = null;
         refUserProjection = null;
      } else {
         refStdProjection = StdProjectionManager.getInstance().findRefSystem(strRefSysUUID);
         // The user database is searched only when the standard one has no match, so a standard
         // record wins when both share the UUID.
         refUserProjection = refStdProjection == null ? UserProjectionManager.getInstance().findRefSystem(strRefSysUUID) : null;
      }
      if (liteCoordSysState.strCountry.isEmpty()) {
         if (refStdProjection != null) {
            liteCoordSysState.strCountry = refStdProjection.strCountry;
         }
         // refUserProjection is null whenever a standard record was found, so this step applies
         // only when no standard match exists.
         if (liteCoordSysState.strCountry.isEmpty() && refUserProjection != null) {
            liteCoordSysState.strCountry = refUserProjection.strCountry;
         }
         if (liteCoordSysState.strCountry.isEmpty()) {
            liteCoordSysState.strCountry = fallbackCountryName;
         }
      }
      liteCoordSysState.update();
   }

   /**
    * Builds a state only for a TransverseMercator projection with a ThreeParameter or
    * SevenParameter datum, and returns null otherwise. The job's name becomes the system name.
    * Each parameter block is fetched from csParamEx, reset or initialized, filled and written back
    * before the state is loaded from csParamEx.
    */
   public static CoordinateSystemState convertJobXmlToCoordSystem(Job job) {
      com.bratania.jobxml.CoordinateSystem jobCoordSystem = job.getCoordinateSystem();
      Ellipsoid jobEllips = jobCoordSystem.getEllipsoid();
      Datum jobDatum = jobCoordSystem.getDatum();
      JobXmlProjection jobProjection = jobCoordSystem.getProjection();
      HorizontalAdjustment jobHorizontalAdjustment = jobCoordSystem.getHorizontalAdjustment();
      JobXmlVerticalAdjustment jobVerticalAdjustment = jobCoordSystem.getVerticalAdjustment();
      switch (jobProjection.Type) {
         case TransverseMercator: {
            int prjTypeCode = ProjectTypeEnum.PRJ_TRANSVERSE_MERCATOR.asInt();
            CoordinateSystemParameterEx csParamEx = new CoordinateSystemParameterEx();
            csParamEx.reset();
            csParamEx.setStrName(job.getName());
            csParamEx.setLocalizationType(GpsParameterMode.None);
            EllipsoidParamHolder ellipsHolder = csParamEx.getEllipsoidParEx();
            ellipsHolder.reset();
            ellipsHolder.setDa(jobEllips.EarthRadius);
            // The job stores flattening while setDf takes its inverse, as the rmGEO path shows by
            // passing invFlattening directly. A flattening of 0.004 becomes 250, and a flattening
            // of 0 would give Infinity.
            ellipsHolder.setDf(1.0d / jobEllips.Flattening);
            csParamEx.setEllipsoidParEx(ellipsHolder);
            // Called after the ellipsoid block is stored, so it works on the new radius and
            // flattening.
            csParamEx.matchEllipsoidToStandard();
            CoordinateSystemSevenParameterEx parameterEx = csParamEx.getSevenParEx();
            parameterEx.setBUse(false);
            switch (jobDatum.Type) {
               case ThreeParameter:
                  parameterEx.setBUse(true);
                  // A three-parameter datum is stored as a Helmert shift with zero rotations and
                  // zero scale difference.
                  parameterEx.setNMode(SevenParameterMode.Helmert);
                  parameterEx.setDdX(jobDatum.Translation.getX());
                  parameterEx.setDdY(jobDatum.Translation.getY());
                  parameterEx.setDdZ(jobDatum.Translation.getZ());
                  parameterEx.setDRX(0.0d);
                  parameterEx.setDRY(0.0d);
                  parameterEx.setDRZ(0.0d);
                  parameterEx.setDK(0.0d);

                  break;
               case SevenParameter:
                  parameterEx.setBUse(true);
                  parameterEx.setNMode(SevenParameterMode.BursaWolf);
                  parameterEx.setDdX(jobDatum.Translation.getX());
                  parameterEx.setDdY(jobDatum.Translation.getY());
                  parameterEx.setDdZ(jobDatum.Translation.getZ());
                  parameterEx.setDRX(jobDatum.RotationDeg.getX());
                  parameterEx.setDRY(jobDatum.RotationDeg.getY());
                  parameterEx.setDRZ(jobDatum.RotationDeg.getZ());
                  // The job holds the scale as a factor, but DK takes the difference from one:
                  // 1.0000035 becomes 0.0000035.
                  parameterEx.setDK(jobDatum.Scale - 1.0d);
                  break;
               default:
                  // Any other datum type makes the whole conversion fail with null.
                  return null;
            }
            // Each block is written back after editing, so the result does not depend on whether
            // the getter returned a live object or a copy.
            csParamEx.setSevenParEx(parameterEx);
            CoordinateSystem_ProjectParameter prjParams = csParamEx.getProjectParameter();
            prjParams.Initialize();
            prjParams.setNTypeCubeA(prjTypeCode);
            prjParams.setNTypeMe(-1);
            prjParams.setDCentralMeridian(jobProjection.CentralLongitude);
            // Northing goes into the x slot and easting into the y slot; the horizontal and
            // vertical blocks below swap their X and Y inputs the same way.
            prjParams.setDTx(jobProjection.FalseNorthing);
            prjParams.setDTy(jobProjection.FalseEasting);
            prjParams.setDTK(jobProjection.Scale);
            prjParams.setDReferenceLatitude(jobProjection.CentralLatitude);
            prjParams.setBSouth(jobProjection.SouthAzimuth);
            csParamEx.setProjectPar(prjParams);
            CoordinateSystem_FourParameter adjustParamsHorizontal = csParamEx.getFourParameter();
            adjustParamsHorizontal.Initialize();
            // Only PlaneAdjustment sets values; any other type leaves the block as Initialize()
            // left it.
            switch (jobHorizontalAdjustment.Type) {
               case PlaneAdjustment:
                  adjustParamsHorizontal.setBUse(true);
                  adjustParamsHorizontal.setDOrgx(jobHorizontalAdjustment.Origin.getY());
                  adjustParamsHorizontal.setDOrgy(jobHorizontalAdjustment.Origin.getX());
                  adjustParamsHorizontal.setDCa(jobHorizontalAdjustment.RotationDeg);
                  adjustParamsHorizontal.setDCx(jobHorizontalAdjustment.Translation.getY());
                  adjustParamsHorizontal.setDCy(jobHorizontalAdjustment.Translation.getX());
                  adjustParamsHorizontal.setDCk(jobHorizontalAdjustment.ScaleFactor);

                  break;
            }
            csParamEx.setFourPar(adjustParamsHorizontal);
            CoordinateSystem_VerticalBalancingParameter adjustParamsVertical = csParamEx.getVerPar();
            adjustParamsVertical.Initialize();
            // Only InclinedPlane fills the vertical block, again with the origin's X and Y swapped
            // and the north slope taken from Slope's Y.
            switch (jobVerticalAdjustment.Type) {
               case InclinedPlane:
                  adjustParamsVertical.setBUse(true);
                  adjustParamsVertical.setNMode(2);
                  adjustParamsVertical.setDOrgx(jobVerticalAdjustment.Origin.getY());
                  adjustParamsVertical.setDOrgy(jobVerticalAdjustment.Origin.getX());
                  adjustParamsVertical.setDNorthSlope(jobVerticalAdjustment.Slope.getY());
                  adjustParamsVertical.setDEastSlope(jobVerticalAdjustment.Slope.getX());
                  adjustParamsVertical.setDdH(jobVerticalAdjustment.ConstantAdjustment);
                  break;
            }
            csParamEx.setVerPar(adjustParamsVertical);
            CoordinateSystemState liteCoordSysState = new CoordinateSystemState();
            liteCoordSysState.loadFrom(csParamEx);
            liteCoordSysState.update();
            return liteCoordSysState;
         }
         default:
            // Projections other than TransverseMercator are not converted and give null.
            return null;
      }
   }

   /**
    * Converts the parsed rmGEO parameters with fixed choices: the datum shift and horizontal
    * adjustment are enabled, the vertical adjustment is off, the south flag is false and the
    * country is Austria. Units are converted on the way, from arcseconds and radians to degrees
    * and from parts per million to scale values.
    */
   public static CoordinateSystemState convertRmGeoToCoordSystem(RmGeoReader rmGeoReader) {
      RmGeoReader.CoordSysParams rmGeoContents = rmGeoReader.getCoordSysParams();
      RmGeoReader.EllipsoidParams rmEllips = rmGeoContents.ellipsoidParams;
      RmGeoReader.SevenParams rmSevenParam = rmGeoContents.sevenParams;
      RmGeoReader.ProjectionParams rmPrjParam = rmGeoContents.prjParams;
      RmGeoReader.LocalTransform rmLocalRT = rmGeoContents.localRT;
      CoordinateSystemParameterEx csParamEx = new CoordinateSystemParameterEx();
      csParamEx.reset();

      // The system is named after the base name of the file the reader loaded.
      csParamEx.setStrName(CubeFileUtils.getBaseName(rmGeoReader.getPath()));
      csParamEx.setLocalizationType(GpsParameterMode.None);

      EllipsoidParamHolder ellipsHolder = csParamEx.getEllipsoidParEx();
      ellipsHolder.reset();
      ellipsHolder.setName("");
      ellipsHolder.setDa(rmEllips.a);
      // invFlattening is passed as is, unlike the .jxl path, which inverts its flattening first.
      ellipsHolder.setDf(rmEllips.invFlattening);
      csParamEx.setEllipsoidParEx(ellipsHolder);
      csParamEx.matchEllipsoidToStandard();

      CoordinateSystemSevenParameterEx parameterEx = csParamEx.getSevenParEx();
      parameterEx.setBUse(true);
      parameterEx.setNMode(SevenParameterMode.Helmert);
      parameterEx.setDdX(rmSevenParam.tx);
      parameterEx.setDdY(rmSevenParam.ty);
      parameterEx.setDdZ(rmSevenParam.tz);
      // Rotations arrive in arcseconds; 3.6 arcsec becomes 0.001 degrees.
      parameterEx.setDRX(AngleUtils.arcsecToDegrees(rmSevenParam.rx_arcsec));
      parameterEx.setDRY(AngleUtils.arcsecToDegrees(rmSevenParam.ry_arcsec));
      parameterEx.setDRZ(AngleUtils.arcsecToDegrees(rmSevenParam.rz_arcsec));
      // The scale arrives in parts per million and DK takes the plain difference: 3.5 ppm becomes
      // 0.0000035.
      parameterEx.setDK(rmSevenParam.sf_ppm / 1000000.0d);
      csParamEx.setSevenParEx(parameterEx);

      CoordinateSystem_ProjectParameter prjParams = csParamEx.getProjectParameter();
      prjParams.Initialize();
      prjParams.setNTypeCubeA(rmPrjParam.prjType.asInt());
      prjParams.setNTypeMe(-1);
      prjParams.setDCentralMeridian(rmPrjParam.centralMeridianDeg);
      // As in the .jxl conversion, northing goes to the x slot and easting to the y slot.
      prjParams.setDTx(rmPrjParam.falseNorthing);
      prjParams.setDTy(rmPrjParam.falseEasting);
      prjParams.setDTK(rmPrjParam.scaleFactor);
      prjParams.setDReferenceLatitude(rmPrjParam.latOriginDeg);
      prjParams.setBSouth(false);
      csParamEx.setProjectPar(prjParams);

      CoordinateSystem_FourParameter adjustParamsHorizontal = csParamEx.getFourParameter();
      adjustParamsHorizontal.Initialize();
      adjustParamsHorizontal.setBUse(true);
      // Origin and translation are swapped into x and y the same way as the projection offsets.
      adjustParamsHorizontal.setDOrgx(rmLocalRT.cy);
      adjustParamsHorizontal.setDOrgy(rmLocalRT.cx);
      // The rotation arrives in radians and the block takes degrees, so π/2 becomes 90.
      adjustParamsHorizontal.setDCa(AngleUtils.radiansToDegrees(rmLocalRT.rot_rad));
      adjustParamsHorizontal.setDCx(rmLocalRT.ty);
      adjustParamsHorizontal.setDCy(rmLocalRT.tx);
      // Unlike DK in the datum block, DCk takes the full factor: 3.5 ppm becomes 1.0000035.
      adjustParamsHorizontal.setDCk(rmLocalRT.sf_ppm / 1000000.0d + 1.0d);
      csParamEx.setFourPar(adjustParamsHorizontal);
      CoordinateSystem_VerticalBalancingParameter adjustParamsVertical = csParamEx.getVerPar();
      adjustParamsVertical.Initialize();
      adjustParamsVertical.setBUse(false);
      csParamEx.setVerPar(adjustParamsVertical);
      // A country set here is kept by fillMissingCountry, which only fills an empty country.
      csParamEx.setCountry("Austria");
      CoordinateSystemState liteCoordSysState = new CoordinateSystemState();
      liteCoordSysState.loadFrom(csParamEx);
      liteCoordSysState.update();
      return liteCoordSysState;
   }
}
