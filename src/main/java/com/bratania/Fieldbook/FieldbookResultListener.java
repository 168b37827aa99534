/*
 * Applies values returned from fieldbook edit screens to the records in the activity's edit list,
 * writing them to the project database and the history table. Request code 120 carries measure
 * edits: a point name, a pole type with prism offsets, or a prism height, each applied to every
 * measure record. Request code 110 carries a point name or a new antenna measure height, applied
 * to every GPS baseline record. The FIELD_EDITED extra selects the change, and after each batch
 * the activity is told to refresh.
 */
package com.bratania.Fieldbook;

import android.content.Intent;

import com.bratania.GenericData.DataValue;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.project.points_ui.PointAntennaHeightEditor;

import pole.PoleType;

public final class FieldbookResultListener extends ActivityResultListener {
    final ActivityFieldbook activity;

    public FieldbookResultListener(ActivityFieldbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent intent) {
        // Only 120 and 110 are handled; any other request code returns without reading the intent.
        int RequestCode = getRequestCode();
        if (RequestCode != 110) {
            if (RequestCode != 120) {
                return;
            }
            // A missing FIELD_EDITED reads as 0, which matches no branch, so nothing happens.
            int iFieldEdited = intent.getIntExtra("FIELD_EDITED", 0);
            if (iFieldEdited == 100) {
                // Code 100 is the name edit, the value FieldbookGpsChoiceListener sets; the
                // activity applies it itself.
                this.activity.applyPointNameFromIntent(intent);
            } else if (iFieldEdited == 101) {
                ActivityFieldbook fieldbook = this.activity;
                SqlDatabase dbFile = DbFileManager.getInstance().getDatabase();
                PoleType poleType = PoleType.TS;
                // A missing pole type falls back to TS's int value; any returned value other than
                // 1 selects GPS.
                if (intent.getIntExtra("RETURN_POLE_TYPE", poleType.asInt()) != 1) {
                    poleType = PoleType.GPS;
                }
                String sUniqueId = intent.getStringExtra("RETURN_UNIQUE_ID");
                String sPrismName = intent.getStringExtra("RETURN_PRISM_NAME");
                int iPrismType = intent.getIntExtra("RETURN_PRISM_TYPE", -1);
                // A missing offset reads as -1.0.
                double d_newDistOffset = intent.getDoubleExtra("RETURN_DIST_OFS_M", -1.0);
                double d_newHeightOffset = intent.getDoubleExtra("RETURN_HEIG_OFS_M", -1.0);
                // Runs only with a database, a history table, an edit list, a non-empty unique id
                // and prism name, and a non-negative prism type; otherwise nothing is written and
                // no refresh happens.
                if (dbFile != null && fieldbook.m_oHystoryTable != null && fieldbook.m_oListEditData != null
                        && sUniqueId != null && !sUniqueId.isEmpty() && sPrismName != null
                        && !sPrismName.isEmpty() && iPrismType >= 0) {
                    for (SurveyRecord surveyRecord : fieldbook.m_oListEditData) {
                        switch (surveyRecord.m_eSurveyType) {
                            case eMeasure: {
                                FieldbookMeasurePoint m_oMeasure = (FieldbookMeasurePoint) surveyRecord;
                                // bit 0x10 of the info flags marks a TS pole
                                int infoFlags;
                                // Sets or clears only bit 0x10: flags 0x01 become 0x11 for TS and
                                // stay 0x01 for GPS.
                                if (poleType == PoleType.TS) {
                                    infoFlags = m_oMeasure.m_iInfoFlags | 0x10;
                                } else {
                                    infoFlags = m_oMeasure.m_iInfoFlags & ~0x10;
                                }
                                // Skips a record whose flags and both offsets already match; break
                                // leaves only the switch, so the loop goes on to the next record.
                                if (infoFlags == m_oMeasure.m_iInfoFlags && d_newHeightOffset == m_oMeasure.m_dPrismVOffset
                                        && d_newDistOffset == m_oMeasure.m_dPrismConstant) {
                                    break;
                                }
                                JournalTable.JournalRecord jRecord = JournalTable.getRecord(dbFile, m_oMeasure.m_iJournalID);
                                if (jRecord != null) {
                                    jRecord.InfoFlags = infoFlags;
                                    // The journal keeps offsets multiplied by 1000, e.g. 0.0175 is
                                    // stored as 17.5, while the history entries below use the
                                    // unscaled values.
                                    jRecord.ParamF10 = d_newDistOffset * 1000.0;
                                    jRecord.ParamF13 = d_newHeightOffset * 1000.0;
                                    JournalTable.update(dbFile, m_oMeasure.m_iJournalID, jRecord);
                                    // Each changed value gets its own history entry, so one return
                                    // can log up to three entries per record; unchanged values and
                                    // records without a journal row are not logged.
                                    if (infoFlags != m_oMeasure.m_iInfoFlags) {
                                        String sNewValue = String.valueOf(infoFlags);
                                        String sOldValue = String.valueOf(m_oMeasure.m_iInfoFlags);
                                        fieldbook.m_oHystoryTable.insertHistory(surveyRecord, sOldValue,
                                                FieldbookMeasurePoint.MeasureField.ePoleTypeTS.asInt(),
                                                DataValue.fromString(sNewValue, false));
                                    }
                                    if (d_newHeightOffset != m_oMeasure.m_dPrismVOffset) {
                                        String sNewValue = String.valueOf(d_newHeightOffset);
                                        String sOldValue = String.valueOf(m_oMeasure.m_dPrismVOffset);
                                        fieldbook.m_oHystoryTable.insertHistory(surveyRecord, sOldValue,
                                                FieldbookMeasurePoint.MeasureField.ePrismaHeightOffs.asInt(),
                                                DataValue.fromString(sNewValue, false));
                                    }
                                    if (d_newDistOffset != m_oMeasure.m_dPrismConstant) {
                                        String sNewValue = String.valueOf(d_newDistOffset);
                                        String sOldValue = String.valueOf(m_oMeasure.m_dPrismConstant);
                                        fieldbook.m_oHystoryTable.insertHistory(surveyRecord, sOldValue,
                                                FieldbookMeasurePoint.MeasureField.eSlopeDistOffs.asInt(),
                                                DataValue.fromString(sNewValue, false));
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // Refreshes once after all records, not once per record.
                    fieldbook.onUpdate(new Object[]{"UPDATE-FIELDBOOK"}, fieldbook);
                }
            } else if (iFieldEdited == 103) {
                ActivityFieldbook fieldbook = this.activity;
                SqlDatabase dbFile = DbFileManager.getInstance().getDatabase();
                // A missing or negative height returns before any write and skips the refresh.
                double d_newPrismHeight = intent.getDoubleExtra("FIELD_VALUE", -1.0);
                if (dbFile == null || fieldbook.m_oHystoryTable == null || fieldbook.m_oListEditData == null || d_newPrismHeight < 0.0) {
                    return;
                }
                for (SurveyRecord m_oSurvey : fieldbook.m_oListEditData) {
                    switch (m_oSurvey.m_eSurveyType) {
                        case eMeasure: {
                            FieldbookMeasurePoint m_oMeasure = (FieldbookMeasurePoint) m_oSurvey;
                            // Only records whose height differs are written and logged; the height
                            // goes to ParamF1 unscaled.
                            if (d_newPrismHeight != m_oMeasure.m_dPrismHeight) {
                                JournalTable.JournalRecord jRecord = JournalTable.getRecord(dbFile, m_oMeasure.m_iJournalID);
                                if (jRecord != null) {
                                    jRecord.ParamF1 = d_newPrismHeight;
                                    JournalTable.update(dbFile, m_oMeasure.m_iJournalID, jRecord);
                                    String sNewHeight = String.valueOf(d_newPrismHeight);
                                    String sOldHeight = String.valueOf(m_oMeasure.m_dPrismHeight);
                                    fieldbook.m_oHystoryTable.insertHistory(m_oSurvey, sOldHeight,
                                            FieldbookMeasurePoint.MeasureField.ePrismaHeightOrig.asInt(),
                                            DataValue.fromString(sNewHeight, false));
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                fieldbook.onUpdate(new Object[]{"UPDATE-FIELDBOOK"}, fieldbook);
            }
        } else {
            int iFieldEdited = intent.getIntExtra("FIELD_EDITED", 0);
            if (iFieldEdited == 100) {
                this.activity.applyPointNameFromIntent(intent);
            } else if (iFieldEdited == 101) {
                ActivityFieldbook fieldbook = this.activity;
                DbFileManager dbFileManager = DbFileManager.getInstance();
                PointList pointList = PointList.getInstance();
                // A missing or negative measure height skips the whole update and the refresh.
                double d_newMeasureHeight = intent.getDoubleExtra("FIELD_VALUE", -1.0);
                if (!(dbFileManager == null || pointList == null || fieldbook.m_oHystoryTable == null || fieldbook.m_oListEditData == null || d_newMeasureHeight < 0.0)) {
                    // One editor is reused for every baseline, so load must come before getAntenna
                    // and save for each record to edit its own point.
                    PointAntennaHeightEditor pointAntennaHeightEditor = new PointAntennaHeightEditor(dbFileManager, pointList);
                    for (SurveyRecord surveyRecord : fieldbook.m_oListEditData) {
                        switch (surveyRecord.m_eSurveyType) {
                            case eBaseLine: {
                                GpsBaselineEditModel gpsBaselineEditModel = (GpsBaselineEditModel) surveyRecord;
                                double d_measureHeight = gpsBaselineEditModel.m_oAntenna.getMeasureHeight();
                                double d_antennaHeight = gpsBaselineEditModel.m_oAntenna.getAntennaHeight();
                                // Keeps the gap between antenna and measure height: antenna 1.60,
                                // measure 1.50 and new measure 1.80 give 1.60 - 1.50 + 1.80 =
                                // 1.90.
                                double d_newAntHeight = d_antennaHeight - d_measureHeight + d_newMeasureHeight;
                                pointAntennaHeightEditor.load(gpsBaselineEditModel.m_iPointID);
                                pointAntennaHeightEditor.getAntenna().setMeasureHeight(d_newMeasureHeight);
                                // The point is saved even when the measure height is unchanged.
                                // History is logged only on a change and records the old and new
                                // antenna heights under eAntennaHeight.
                                pointAntennaHeightEditor.save();
                                if (d_newMeasureHeight != d_measureHeight) {
                                    String sOldHeight = String.valueOf(d_antennaHeight);
                                    String sNewHeight = String.valueOf(d_newAntHeight);
                                    fieldbook.m_oHystoryTable.insertHistory(surveyRecord, sOldHeight, GpsBaselineEditModel.BaselineColumn.eAntennaHeight.asInt(), DataValue.fromString(sNewHeight, false));
                                }
                                SqlDatabase dbFile = dbFileManager.getDatabase();
                                String s_gpsId = gpsBaselineEditModel.m_sGPS_ID;
                                // Updates the backup row only for a real GPS id; null, the text
                                // "null" and the empty string are skipped.
                                if (s_gpsId != null && !s_gpsId.equals("null") && !gpsBaselineEditModel.m_sGPS_ID.equals("")) {
                                    try {
                                        // Single quotes in the id are doubled so it stays one SQL
                                        // string literal; the heights are written in Java's
                                        // default double text form.
                                        dbFile.execSQL("Update GPSBackup set Antenna_MeasureHeight='" + d_newMeasureHeight + "', Antenna_AntennaHeight='" + d_newAntHeight + "' where ID='" + gpsBaselineEditModel.m_sGPS_ID.replace("'", "''") + "'");
                                    } catch (Exception e1) {
                                        // A failed backup update is printed and swallowed, so the
                                        // loop continues with the next record.
                                        e1.printStackTrace();
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    fieldbook.onUpdate(new Object[]{"UPDATE-FIELDBOOK"}, fieldbook);
                }
            }
        }
    }
}
