/*
 * Base type for a fieldbook record: a GPS base or baseline, or a TPS station or measure. It
 * carries its survey type, list position, journal ID and the capsule activity class that edits it.
 * Subclasses supply their action class and type, and move values in and out of a CapsuleList.
 */
package com.bratania.Fieldbook;

import com.bratania.Capsules.ActivityCapsule;
import com.bratania.Capsules.Capsule;
import com.bratania.Capsules.CapsuleList;
import com.bratania.project.data.DataItem;

public abstract class SurveyRecord extends DataItem {

    public static final int ACTION_CLASS_GPS = 100;
    public static final int ACTION_TYPE_EDIT_GPS_BASE = 100;
    public static final int ACTION_TYPE_EDIT_GPS_BASELINE = 200;

    public static final int ACTION_CLASS_TPS = 200;
    public static final int ACTION_TYPE_EDIT_TPS_STATION = 300;
    public static final int ACTION_TYPE_EDIT_TPS_MEASURE = 400;

    public enum SurveyType {
        eBase,
        eBaseLine,
        eStation,
        eMeasure
    }

    protected static final int TAG_CAPSULE_UPDATED = 100;

    public final SurveyType m_eSurveyType;

    public abstract CapsuleList getCapsuleData();
    public abstract boolean updateCapsule(FieldbookHistoryLogger oLogger, CapsuleList oData, Capsule oItem);

    /**
     * Position in its fieldbook list. It is -1 until set, as JournalCallback does after adding a
     * station or measure.
     */
    public int m_iIndex = -1;
    /**
     * -1 until set from the journal record ID.
     */
    public int m_iJournalID = -1;

    public final Class<? extends ActivityCapsule> m_oActivityEditingClass;

    public SurveyRecord(SurveyType eSurveyType,
                        Class<? extends ActivityCapsule> oActivityEditingClass) {
        super(true);
        m_eSurveyType = eSurveyType;
        m_oActivityEditingClass = oActivityEditingClass;
    }

    public abstract int getActionClass();
    public abstract int getActionType();
}
