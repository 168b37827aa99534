/*
 * Loads localization control points from a file chosen in a file selection screen. It dispatches
 * on the extension of the path held in the shared FileSelectionParams. Text and CSV files go to
 * the project data import activity, with parameters passed through ParamsStore. The refresh and
 * disabled-point check for them run later in RecalcAfterImportTask. COT and jxl files are loaded
 * by the control point manager directly. LOC files are parsed here as XML in two passes, first for
 * units and then for point records. Each direct branch clears the calculator's mLocCalculated flag
 * before refreshing the list.
 */
package com.bratania.setting.correct;

import android.content.Intent;
import android.util.Xml;

import com.bratania.base.AppFeatures;
import com.bratania.base.CsvParser;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitUtils;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cube.ControlPointManager;
import com.bratania.cube.ControlPointRecord;
import com.bratania.cube.ProjectImportResultHandler;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.dataimport.ImportFormats;
import com.bratania.project.dataimport.mcProjectDataImportActivity;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import params.ParamsStore;

public final class LocalizationFileOpenHandler extends ActivityResultListener {
        final GPSLocalizationActivity localizationActivity;
        /**
         * Shared with the file selection screen; its path is read when the result arrives, not
         * when this handler is built.
         */
        final FileSelectionParams fsp;

        public LocalizationFileOpenHandler(GPSLocalizationActivity activity, FileSelectionParams fileParams) {
            super();
            this.localizationActivity = activity;
            this.fsp = fileParams;
        }

        @Override
        public void onPostResult(Intent i) {
            String filePath = fsp.path;
            // A null or empty path means no file was chosen, and nothing changes.
            if (null != filePath && !filePath.isEmpty()) {
                // The switch compares exact strings. Any extension the helper returns other than
                // the five listed cases does nothing.
                String ext = CubeFileUtils.getFileExtension(filePath, true);
                switch (ext) {
                    case ".txt":
                    case ".csv": {
                        ControlPointManager cpMgr = GPSLocalizationActivity.getCpMgrExChina(localizationActivity);
                        GeoBaseActivity activity = localizationActivity;
                        // Handed to the result handler below, so the stale flag, list refresh and
                        // disabled-point check happen after the import screen returns.
                        RecalcAfterImportTask cbInstance = new RecalcAfterImportTask(this);
                        mcProjectDataImportActivity.ImportParams importParams = new mcProjectDataImportActivity.ImportParams();
                        importParams.importType = mcProjectDataImportActivity.ImportType.LocalizationPoints;
                        importParams.fileName = filePath;
                        // Defaults for a plain grid CSV. Separator and skip-row ids of 0, empty
                        // encoding and empty layer name are what the feature and file-name
                        // branches below may override.
                        importParams.fmtId = ImportFormats.FMT_CSV_ID_GRID_I_E_N_Z_C;
                        importParams.csvSepId = 0;
                        importParams.csvSkipRowsId = 0;
                        importParams.textEncoding = "";
                        importParams.destinationLayerName = "";
                        // When feature 5 is present, points go to the CAD document's current
                        // layer. requireNonNull turns a missing document into a
                        // NullPointerException instead of importing with no layer.
                        if (AppFeatures.hasFeature(5)) {
                            CadDocument doc = DbFileManager.getInstance().getCadDocument();
                            Objects.requireNonNull(doc);
                            importParams.destinationLayerName = doc.getCurrentLayer().getName();
                        }
                        // The file name selects a preset, checked in lower case. A path containing
                        // "(wgs)", such as "Base (WGS).csv", selects the geographic DMS format,
                        // separator id 3, one skipped row and Windows-1252 text. "(cassini)"
                        // selects another grid format with the same separator, skip and encoding.
                        // "(wgs)" is tested first, so it wins when both appear.
                        if (filePath.toLowerCase(Locale.ITALIAN).contains("(wgs)")) {
                            importParams.fmtId = ImportFormats.FMT_CSV_DMS_ID_GEOG_I_C_B_L_H;
                            importParams.csvSepId = 3;
                            importParams.csvSkipRowsId = 1;
                            importParams.textEncoding = "Windows-1252";
                        } else if (filePath.toLowerCase(Locale.ITALIAN).contains("(cassini)")) {
                            importParams.fmtId = ImportFormats.FMT_CSV_ID_GRID_I_C_N_E_Z;
                            importParams.csvSepId = 3;
                            importParams.csvSkipRowsId = 1;
                            importParams.textEncoding = "Windows-1252";
                        }
                        // Parameters travel through ParamsStore under this key rather than as
                        // intent extras, and are stored before the import activity is launched.
                        ParamsStore.getInstance().put(importParams, "mcProjectDataImportActivityParams");
                        Intent intent = new Intent(activity, mcProjectDataImportActivity.class);
                        // The import result returns to ProjectImportResultHandler, which is given
                        // the control point manager and the recalculation task.
                        activity.startActivityForResultWithHandler(intent, 65532,
                                new ProjectImportResultHandler(cpMgr, cbInstance));
                        break;
                    }
                    case ".cot": {
                        // Clearing mLocCalculated marks any earlier localization result stale,
                        // because the point set is about to change.
                        GPSLocalizationActivity.getCalculator(localizationActivity).mLocCalculated = false;
                        ControlPointManager cbPointMgr = GPSLocalizationActivity.getCpMgrExChina(localizationActivity);
                        cbPointMgr.loadFromFile(filePath, false);
                        localizationActivity.refreshDataList();
                        break;
                    }
                    case ".loc": {
                        GPSLocalizationActivity.getCalculator(localizationActivity).mLocCalculated = false;
                        ControlPointManager locMgr = GPSLocalizationActivity.getCpMgrExChina(localizationActivity);
                        // The path is trimmed first. A blank result skips clearing and parsing,
                        // but the list is still refreshed below.
                        String locPath = filePath.trim();
                        if (!locPath.isEmpty()) {
                            // Existing points are removed before the file's existence is checked,
                            // so a missing file leaves the manager empty.
                            locMgr.clearControlPoints();
                            File file = new File(locPath);
                            if (file.exists()) {
                                // Both streams are declared outside try so that finally can close
                                // whichever one an exception left open in either pass.
                                FileInputStream stream = null;
                                FileInputStream stream1 = null;
                                try {
                                    // first pass: read the angle and length units declared in the file
                                    XmlPullParser parser = Xml.newPullParser();
                                    stream = new FileInputStream(file);
                                    parser.setInput(stream, "UTF-8");
                                    int eventType = parser.getEventType();
                                    // These defaults apply when the file has no Units value: DMS
                                    // angles and meters.
                                    AngleFormatter.AngleFormat angleFormat = AngleFormatter.AngleFormat.DMS;
                                    LengthUnit lengthUnit = LengthUnit.Meter;
                                    for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                                        // A units entry is a value tag with exactly two attributes
                                        // whose first attribute is Units. Its second attribute is
                                        // comma-separated text, and getToken(1) and getToken(2)
                                        // give the angle and length unit names.
                                        if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("value")
                                                && parser.getAttributeCount() == 2
                                                && parser.getAttributeValue(0).equalsIgnoreCase("Units")) {
                                            CsvParser csv = new CsvParser(parser.getAttributeValue(1), ',');
                                            String angleUnitName = csv.getToken(1).asString().trim();
                                            String lengthUnitName = csv.getToken(2).asString().trim();
                                            // Only Decimal Degrees switches angle parsing to DEG;
                                            // any other name keeps DMS.
                                            if (angleUnitName.equalsIgnoreCase("Decimal Degrees")) {
                                                angleFormat = AngleFormatter.AngleFormat.DEG;
                                            }
                                            if (lengthUnitName.equalsIgnoreCase("Metric")) {
                                                lengthUnit = LengthUnit.Meter;
                                            }
                                            csv.close();
                                        }
                                    }
                                    // A fresh parser and stream are needed because the first pass
                                    // consumed the input. This stream is closed before the second
                                    // one opens.
                                    stream.close();
                                    // second pass: point records are nested one level below the outer record
                                    XmlPullParser parser1 = Xml.newPullParser();
                                    stream1 = new FileInputStream(file);
                                    parser1.setInput(stream1, "UTF-8");
                                    int eventType1 = parser1.getEventType();
                                    // recordLevel counts open record tags: 0 outside, 1 inside the
                                    // outer record, 2 inside a point record. Only a record that
                                    // starts at level 1 creates a point.
                                    int recordLevel = 0;
                                    ControlPointRecord point = null;
                                    for (; eventType1 != XmlPullParser.END_DOCUMENT; eventType1 = parser1.next()) {
                                        if (eventType1 != XmlPullParser.START_TAG) {
                                            // A point is finished on the closing record tag at
                                            // level 2. Dropping the level back to 1 lets the next
                                            // sibling record start a new point.
                                            if (eventType1 == XmlPullParser.END_TAG && parser1.getName().equalsIgnoreCase("record")
                                                    && recordLevel == 2 && point != null) {
                                                // A point is dropped when the absolute values of its
                                                // latitude and longitude sum below 0.0001. For
                                                // example, Lat 0 and Lon 0.00005 is discarded, while
                                                // Lat 35.1 is kept.
                                                if (Math.abs(point.getDSourceB()) + Math.abs(point.getDSourceL()) < 0.0001) {
                                                    point = null;
                                                } else {
                                                    locMgr.addControlPoint(point);
                                                }
                                                recordLevel--;
                                            }
                                        } else if (parser1.getName().equalsIgnoreCase("record") && recordLevel == 0) {
                                            recordLevel++;
                                        } else if (parser1.getName().equalsIgnoreCase("record") && recordLevel == 1) {
                                            recordLevel++;
                                            point = new ControlPointRecord();
                                            // The record's first attribute value is the default
                                            // for both the known and source names; a non-blank
                                            // Description overrides both.
                                            point.setStrKnownName(parser1.getAttributeValue(0));
                                            point.setStrSourceName(parser1.getAttributeValue(0));
                                        } else if (parser1.getName().equalsIgnoreCase("value")
                                                && parser1.getAttributeCount() == 2 && point != null) {
                                            // Value tags carry the field name in the first
                                            // attribute and its text in the second. They are read
                                            // only when there are exactly two attributes and a
                                            // point is open.
                                            String valueName = parser1.getAttributeValue(0);
                                            String valueText = parser1.getAttributeValue(1);
                                            if (valueName.equalsIgnoreCase("Description")) {
                                                if (!valueText.trim().isEmpty()) {
                                                    point.setStrKnownName(valueText);
                                                    point.setStrSourceName(valueText);
                                                }
                                            } else if (valueName.equalsIgnoreCase("Local_X")) {
                                                // Local_X fills the known y and Local_Y fills the
                                                // known x, so a file X,Y of 500,1000 becomes y=500,
                                                // x=1000. Lengths are converted from the file unit
                                                // to meters.
                                                point.setDKnowny(UnitUtils.convertCoordinateString(valueText, lengthUnit,
                                                        LengthUnit.Meter));
                                            } else if (valueName.equalsIgnoreCase("Local_Y")) {
                                                point.setDKnownx(UnitUtils.convertCoordinateString(valueText, lengthUnit,
                                                        LengthUnit.Meter));
                                            } else if (valueName.equalsIgnoreCase("Local_Z")) {
                                                point.setDKnownh(UnitUtils.convertCoordinateString(valueText, lengthUnit,
                                                        LengthUnit.Meter));
                                            } else if (valueName.equalsIgnoreCase("Lat")) {
                                                // Lat and Lon are parsed with the angle format found
                                                // in the first pass, so the same text is read
                                                // differently under DEG and DMS.
                                                point.setDSourceB(AngleFormatter.parseAngle(valueText, angleFormat));
                                            } else if (valueName.equalsIgnoreCase("Lon")) {
                                                point.setDSourceL(AngleFormatter.parseAngle(valueText, angleFormat));
                                            } else if (valueName.equalsIgnoreCase("Ellipsoid_Elv")) {
                                                point.setDSourceH(UnitUtils.convertCoordinateString(valueText, lengthUnit,
                                                        LengthUnit.Meter));
                                            } else if (valueName.equalsIgnoreCase("HRMS")) {
                                                // HRMS and VRMS are stored as residuals without any
                                                // length unit conversion.
                                                point.setDResidualPlane(androidx.appcompat.app.ProgramHelpers.parseDouble(valueText));
                                            } else if (valueName.equalsIgnoreCase("VRMS")) {
                                                point.setDResidualHeight(androidx.appcompat.app.ProgramHelpers.parseDouble(valueText));
                                            } else if (valueName.equalsIgnoreCase("Use_Horizontal")) {
                                                // The use flags are true only for Yes in any case;
                                                // any other text, such as No or 1, turns them off.
                                                point.setBUsePlane(valueText.equalsIgnoreCase("Yes"));
                                            } else if (valueName.equalsIgnoreCase("Use_Vertical")) {
                                                point.setBUseHeight(valueText.equalsIgnoreCase("Yes"));
                                            }
                                        }
                                    }
                                    stream1.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (XmlPullParserException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Closing both streams here covers an exception thrown before
                                    // either explicit close.
                                    CubeFileUtils.close(stream);
                                    CubeFileUtils.close(stream1);
                                }
                            }
                        }
                        // The refresh runs even for a blank path or a missing file, showing
                        // whatever the manager now holds.
                        localizationActivity.refreshDataList();
                        break;
                    }
                    case ".jxl": {
                        GPSLocalizationActivity.getCalculator(localizationActivity).mLocCalculated = false;
                        GPSLocalizationActivity.getCpMgrExChina(localizationActivity).importJobXml(localizationActivity, filePath);
                        localizationActivity.refreshDataList();
                        break;
                    }
                    // Any other extension leaves the points and the list untouched, with no
                    // refresh.
                    default:
                        break;
                }
            }
        }
    }
