/*
 * Turns journal entries into fieldbook rows. JournalReader calls processBase, processBaseline and
 * processTps for each entry, with a FieldbookData as the target, and these methods fill its GPS
 * baseline list, TPS station list and TPS measure list. m_oPointManage must be set before reading,
 * because baselines are added through it. JournalImportTask opens it before the read and clears it
 * afterwards.
 */
package com.bratania.Fieldbook;

import com.bratania.cube.project_db.PointManager;
import com.bratania.importexport.journaling.JournalReader;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.JournalTable;

public final class JournalCallback implements JournalReader.Listener<Object> {
    /**
     * Open point manager that processBaseline passes to the baseline list; it is null outside a
     * read run by JournalImportTask.
     */
    protected PointManager m_oPointManage;

    /**
     * Base entries are accepted with Ok but add nothing to the target.
     */
    @Override
    public JournalReader.Listener.BaseResult processBase(JournalReader.Entry oRec, Object oTarget) {
        FieldbookData oFB = (FieldbookData) oTarget;
        return JournalReader.Listener.BaseResult.Ok;
    }

    @Override
    public JournalReader.Listener.BaselineResult processBaseline(JournalReader.Entry oRec, Object oTarget) {
        FieldbookData oFB = (FieldbookData) oTarget;
        // Deleted entries and entries without a point are ignored, yet the result is still Ok.
        if (!oRec.jRec.Deleted && oRec.pn != null)
            oFB.mGPSBaselinesList.addFromJournal(m_oPointManage, oFB, oRec);

        return JournalReader.Listener.BaselineResult.Ok;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public JournalReader.Listener.TpsResult processTps(JournalReader.Entry oRec, Object oTarget) {
        FieldbookData oFB = (FieldbookData) oTarget;
        JournalTable.JournalRecord jRec = oRec.jRec;
        // A deleted record or one with no point returns Skipped and changes nothing.
        if (jRec.Deleted || oRec.pn == null)
            return JournalReader.Listener.TpsResult.Skipped;

        // Four action types build a station and type 1 builds a measure; every other type returns
        // Skipped.
        switch (jRec.ActionType) {
            case 100:
            case 101:
            case 102:
            case 110:

                final StationFieldEditor oStat = new StationFieldEditor(oFB.mTPSStationsList);
                final SurveyPoint pn = oRec.pn;

                oStat.m_iJournalID = jRec.ID;

                oStat.m_iPointID = jRec.MainPointID;
                oStat.m_sName = jRec.ParamS1;
                oStat.m_sCodeID = pn.getCodeID();
                oStat.m_sCodeName = pn.getCodeName();
                oStat.m_dInstrHeight = jRec.ParamF1;
                oStat.m_dGroundToGridScaleFactor = jRec.ParamF9;

                oStat.m_dEast = pn.getEast();
                oStat.m_dNorth = pn.getNorth();
                oStat.m_dQuote = pn.getHeight();

                // TpsStationsList inherits add from ArrayList, which returns true, so m_iIndex is
                // the new row's position: with two stations already present it becomes 2.
                if (oFB.mTPSStationsList.add(oStat))
                    oStat.m_iIndex = oFB.mTPSStationsList.size() - 1;
                break;

            case 1:

                final FieldbookMeasurePoint oPoint = new FieldbookMeasurePoint();
                final SurveyPoint pm = oRec.pn;

                // i punti senza ID non vengono aggiunti
                boolean bUpdate = false;
                if (pm.getLngID() != -1) {
                    oPoint.m_iJournalID = jRec.ID;
                    oPoint.m_iPointID = jRec.MainPointID;
                    // A measure is tied to the last station added so far, so stations must be read
                    // before their measures. With no station yet the index is -1; after three
                    // stations it is 2.
                    oPoint.m_iStationIndex = oFB.mTPSStationsList.size() - 1;

                    oPoint.m_sName = pm.getName();
                    oPoint.m_sCodeID = pm.getCodeID();
                    oPoint.m_sCodeName = pm.getCodeName();


                    oPoint.m_dAngleHorRad = jRec.ParamF5;
                    oPoint.m_dAngleVertRad = jRec.ParamF6;
                    oPoint.m_dSlopeDistOrg = jRec.ParamF7;
                    oPoint.m_dPrismConstant = jRec.ParamF10 / 1000.0;  // convertiamo in metri
                    oPoint.m_iInfoFlags = jRec.InfoFlags;
                    //get pole type from infoFlags
                    oPoint.m_bPoleTypeTS = (oPoint.m_iInfoFlags & 0x10) != 0;
                    oPoint.m_dPrismHeight = jRec.ParamF1;
                    // Like the prism constant, this offset is divided by 1000, so 25 becomes
                    // 0.025.
                    oPoint.m_dPrismVOffset = jRec.ParamF13 / 1000.0;

                    oPoint.m_dEast = pm.getEast();
                    oPoint.m_dNorth = pm.getNorth();
                    oPoint.m_dQuote = pm.getHeight();

                    bUpdate = true;
                }

                // A point that was not kept still leads to an Ok result below; only stations and
                // kept measures add rows.
                if (bUpdate &&
                    oFB.mTPSMeasuresList.add(oPoint))
                    oPoint.m_iIndex = oFB.mTPSMeasuresList.size() - 1;
                break;

            default:
                return JournalReader.Listener.TpsResult.Skipped;
        }
        return JournalReader.Listener.TpsResult.Ok;
    }
}
