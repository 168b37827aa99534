/*
 * Holds one total-station measurement from the fieldbook and presents it as a list of editable
 * capsules. When a capsule is edited, the change is written to the Point or Journal table and
 * logged to history. getCapsuleData builds one capsule per field and tags it with a MeasureField
 * id. updateCapsule reads that id back through MeasureField.fromValue to choose the table and
 * column. The public fields supply both the values shown and the old values logged, and
 * updateCapsule writes only to the database, leaving them unchanged.
 */
package com.bratania.Fieldbook;

import androidx.datastore.preferences.protobuf.CoordSystemDatabase;

import com.bratania.Capsules.Capsule;
import com.bratania.Capsules.CapsuleList;
import com.bratania.Capsules.Editable2;
import com.bratania.GenericData.AngleData;
import com.bratania.GenericData.DataValue;
import com.bratania.GenericData.DoubleData;
import com.bratania.GenericData.PoleTypeData;
import com.bratania.GenericData.TextData;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.EnumKey;

import java.util.Objects;

import java.util.Locale;

/**
 * Measure model.
 */
public final class FieldbookMeasurePoint extends SurveyRecord implements Editable2 {
    /**
     * Numeric ids that tie each capsule built by getCapsuleData to a field; eJournalName is never
     * given to a capsule here, only to the extra history entry written when the name changes.
     */
    public enum MeasureField implements EnumKey {
        eInvalid(-1),
        eOrder(1),
        eName(100),
        eCodeID(200),
        eCodeName(210),
        eAngleHor(300),
        eAngleVert(400),
        eSlopeDistOrig(500),
        eSlopeDistOffs(510),
        ePrismaHeightOrig(600),
        ePrismaHeightOffs(610),
        ePoleTypeTS(650),
        eEast(700),
        eNorth(710),
        eQuote(720),
        eJournalName(2100);

        private final int m_iValue;
        MeasureField(int iValue) {
            m_iValue = iValue;
        }

        /**
         * Scans every constant in turn; an id with no match, such as 999, yields eInvalid instead
         * of an exception, and updateCapsule rejects it by returning false.
         */
        public static MeasureField fromValue(int iValue) {
            for (MeasureField columnField : values()) {
                if (columnField.m_iValue == iValue) {
                    return columnField;
                }
            }
            return eInvalid;
        }

        @Override
        public final int asInt() {
            return m_iValue;
        }
    }

    /**
     * Row id in the Point table, used by updateCapsule for the name and code columns; -1 until
     * set.
     */
    public int m_iPointID;
    public int m_iStationIndex;
    public String m_sName;
    public String m_sCodeID;
    public String m_sCodeName;
    public double m_dAngleHorRad;       //radiant
    public double m_dAngleVertRad;      //radiant
    public double m_dSlopeDistOrg;
    public boolean m_bPoleTypeTS;       //true=TS, false=GPS
    /**
     * Bit field written back to the Journal InfoFlags column; bit 0x10 carries the pole type, and
     * the other bits are kept when it changes.
     */
    public int m_iInfoFlags;
    /**
     * Shown under the slope-distance offset capsule; an edit to it is multiplied by 1000 before
     * being stored in ParamF10.
     */
    public double m_dPrismConstant;
    public double m_dPrismHeight;
    public double m_dPrismVOffset;
    public double m_dEast;
    public double m_dNorth;
    public double m_dQuote;

    /**
     * Defaults describe an unloaded record: ids -1, strings null, numbers 0 and pole type GPS; the
     * record type and edit screen are the same for every instance.
     */
    public FieldbookMeasurePoint() {
        super(SurveyType.eMeasure, ActivityFieldbookTPSMeasureEdit.class);
        m_iPointID = -1;
        m_iStationIndex = -1;
        m_sName = null;
        m_sCodeID = null;
        m_sCodeName = null;
        m_dAngleHorRad = 0;
        m_dAngleVertRad = 0;
        m_dSlopeDistOrg = 0;
        m_bPoleTypeTS = false;      //true=TS, false=GPS
        m_iInfoFlags = 0;
        m_dPrismConstant = 0;
        m_dPrismHeight = 0;
        m_dPrismVOffset = 0;
        m_dEast = 0;
        m_dNorth = 0;
        m_dQuote = 0;
    }

    //region interfaccia com.bratania.Capsules.Editable2
    @Override
    public final int getActionType() {
        return 200;
    }

    @Override
    public final int getActionClass() {
        return 400;
    }

    /**
     * Returns -1 for any change coming from the UI and 0 otherwise, without looking at the capsule
     * or the value.
     */
    @Override
    public final int validateChange(CapsuleList capsuleList, Capsule capsuleModified, DataValue dataValueToBeSet, boolean fromUI) {
        if (fromUI)
            return -1;
        return 0;
    }

    /**
     * Returns the value unchanged, so no rounding or unit conversion happens before updateCapsule.
     */
    @Override
    public final DataValue normalizeValue(CapsuleList capsuleList, Capsule capsuleModified, DataValue dataValueToBeSet) {
        return dataValueToBeSet;
    }

    /**
     * Writes one edited capsule to its column, then logs a history entry holding the previous
     * in-memory value as text. For eInvalid and eOrder it returns false without writing; for every
     * other handled field it returns the result of the history insert.
     */
    @Override
    public final boolean updateCapsule(FieldbookHistoryLogger oHistory, CapsuleList capsuleList, Capsule capsuleModified) {
        Capsule capsuleForHistory = capsuleModified;
        int iJournalId = m_iJournalID;
        int iPointId = m_iPointID;
        // Both string forms (false and true) must be non-null, or a NullPointerException is thrown
        // before anything is written; the true form is what the text and coordinate columns
        // receive.
        Objects.requireNonNull(capsuleModified.getValueString(false));
        String sNewValue = capsuleModified.getValueString(true);
        Objects.requireNonNull(sNewValue);

        MeasureField column = MeasureField.fromValue(capsuleModified.getId());
        String sOldValue;
        switch (column) {
            case eInvalid:
            case eOrder:
                return false;
            // The name is kept in both the Point row and the Journal row, so both are updated.
            // This produces two history entries: one under eJournalName from a copied capsule,
            // then the regular one after the switch.
            case eName: {
                sOldValue = m_sName;
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Point", iPointId, "NAME", sNewValue);
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamS3", sNewValue);
                Capsule capsuleForJournal = capsuleModified.copy();
                capsuleForJournal.setId(MeasureField.eJournalName.asInt());
                oHistory.insertHistoryFromCapsule(this, sOldValue, capsuleForJournal);
                break;
            }
            case eCodeID:
                sOldValue = m_sCodeID;
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Point", iPointId, "CODE", sNewValue);
                break;
            case eCodeName:
                sOldValue = m_sCodeName;
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Point", iPointId, "CodeName", sNewValue);
                break;
            // Stores the capsule's AngleData value rather than the display string; the old value
            // comes from the radian field.
            case eAngleHor: {
                sOldValue = String.valueOf(m_dAngleHorRad);
                String sValue = String.valueOf(capsuleModified.getAngleData().getValue());
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF5", sValue);
                break;
            }
            case eAngleVert: {
                sOldValue = String.valueOf(m_dAngleVertRad);
                String sValue = String.valueOf(capsuleModified.getAngleData().getValue());
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF6", sValue);
                break;
            }
            case eSlopeDistOrig: {
                double d = capsuleModified.getDouble(m_dSlopeDistOrg);
                // Three decimals with an English locale keep the separator a dot, and the value is
                // wrapped in single quotes, e.g. 123.4567 becomes '123.457'.
                String s = String.format(Locale.ENGLISH, "'%.3f'", d);
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF7", s);
                sOldValue = String.valueOf(m_dSlopeDistOrg);
                break;
            }
            case eSlopeDistOffs: {
                // Scales the edit by 1000, e.g. 0.0175 is stored as '17.500' in ParamF10. A copied
                // capsule carries the scaled value into history, on the same scale as the old
                // value m_dPrismConstant * 1000.
                double d = capsuleModified.getDouble(m_dPrismConstant) * 1000;
                String s = String.format(Locale.ENGLISH, "'%.3f'", d);
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF10", s);
                capsuleForHistory = capsuleModified.copy();
                capsuleForHistory.setDouble(d);
                sOldValue = String.valueOf(m_dPrismConstant * 1000);
                break;
            }
            case ePrismaHeightOrig: {
                double d = capsuleModified.getDouble(m_dPrismHeight);
                String s = String.format(Locale.ENGLISH, "'%.3f'", d);
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF1", s);
                sOldValue = String.valueOf(m_dPrismHeight);
                break;
            }
            case ePrismaHeightOffs: {
                // Uses the same scaling as the distance offset: 0.002 becomes '2.000' in ParamF13,
                // and both the history copy and the old value are multiplied by 1000.
                double d = capsuleModified.getDouble(m_dPrismVOffset) * 1000;
                String s = String.format(Locale.ENGLISH, "'%.3f'", d);
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF13", s);
                capsuleForHistory = capsuleModified.copy();
                capsuleForHistory.setDouble(d);
                sOldValue = String.valueOf(m_dPrismVOffset * 1000);
                break;
            }
            case eEast:
                // Coordinates are written from the string form as they are, without the
                // three-decimal formatting used for distances.
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF2", sNewValue);
                sOldValue = String.valueOf(m_dEast);
                break;
            case eNorth:
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF3", sNewValue);
                sOldValue = String.valueOf(m_dNorth);
                break;
            case eQuote:
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "ParamF4", sNewValue);
                sOldValue = String.valueOf(m_dQuote);
                break;
            case ePoleTypeTS: {
                // bit 0x10 of the info flags marks a TS pole
                boolean bPoleTypeTS = capsuleModified.getChoiceData().getInt(0) != 0;
                // Replaces only bit 0x10 and keeps every other flag: flags 0x23 with TS chosen
                // become 0x33 (51), and with GPS chosen stay 0x23 (35).
                int infoFlags = (bPoleTypeTS ? 0x10 : 0) | m_iInfoFlags & ~0x10;
                String sValue = String.format(Locale.ENGLISH, "'%d'", infoFlags);
                CoordSystemDatabase.updateColumn(oHistory.m_oDB, "Journal", iJournalId, "InfoFlags", sValue);
                sOldValue = m_bPoleTypeTS ? "1" : "0";
                break;
            }
            default:
                // Reached only by eJournalName, the one constant without a case, which throws
                // instead of returning false.
                throw new RuntimeException("Field '" + column.name() + "' not managed!");
        }
        // The old value is the unchanged in-memory field; the new value comes from the capsule or
        // its scaled copy.
        return oHistory.insertHistoryFromCapsule(this, sOldValue, capsuleForHistory);
    }
    //endregion

    @Override
    public final CapsuleList getCapsuleData() {
        // Builds the capsules in display order, each tagged with its MeasureField id so that
        // updateCapsule can route an edit back; the list names this record as its editor.
        CapsuleList capsuleList = new CapsuleList();
        capsuleList.setEditable(this);
        capsuleList.setTitle(R.string.fieldbook_title_modify_measure);

        Capsule capsule;
        capsule = new Capsule(
                new TextData(m_sName));
        capsule.setId(MeasureField.eName.asInt());
        capsule.setLabel(R.string.fieldbook_column_name);
        capsuleList.add(capsule);
        capsule = new Capsule(new TextData(m_sCodeID));
        capsule.setId(MeasureField.eCodeID.asInt());
        capsule.setLabel(R.string.fieldbook_column_code_id);
        capsuleList.add(capsule);
        capsule = new Capsule(new TextData(m_sCodeName));
        capsule.setId(MeasureField.eCodeName.asInt());
        capsule.setLabel(R.string.fieldbook_column_code_name);
        capsuleList.add(capsule);
        capsule = new Capsule(new AngleData(AngleData.AngleUnit.RAD, m_dAngleHorRad));
        capsule.setId(MeasureField.eAngleHor.asInt());
        capsule.setLabel(R.string.fieldbook_column_ang_horiz);
        capsuleList.add(capsule);
        capsule = new Capsule(new AngleData(AngleData.AngleUnit.RAD, m_dAngleVertRad));
        capsule.setId(MeasureField.eAngleVert.asInt());
        capsule.setLabel(R.string.fieldbook_column_ang_vert);
        capsuleList.add(capsule);
        capsule = new Capsule(new DoubleData(m_dSlopeDistOrg));
        capsule.setId(MeasureField.eSlopeDistOrig.asInt());
        capsule.setLabel(R.string.fieldbook_column_dist_incl_orig);
        capsuleList.add(capsule);
        // Holds the prism constant as stored in the field; the factor of 1000 is applied only when
        // an edit is written.
        capsule = new Capsule(new DoubleData(m_dPrismConstant));
        capsule.setId(MeasureField.eSlopeDistOffs.asInt());
        capsule.setLabel(R.string.fieldbook_column_dist_incl_offs);
        capsuleList.add(capsule);
        // Shows the pole type as a boolean choice: false is labelled GPS and true is labelled TS,
        // matching m_bPoleTypeTS.
        capsule = new Capsule(new PoleTypeData());
        capsule.setId(MeasureField.ePoleTypeTS.asInt());
        capsule.setLabel(R.string.fieldbook_pole_type);
        capsule.setBooleanLabels(R.string.poletype_gps, R.string.poletype_ts);
        capsule.setBoolean(m_bPoleTypeTS);
        capsuleList.add(capsule);
        capsule = new Capsule(new DoubleData(m_dPrismHeight));
        capsule.setId(MeasureField.ePrismaHeightOrig.asInt());
        capsule.setLabel(R.string.fieldbook_column_prism_height_orig);
        capsuleList.add(capsule);
        // The vertical offset is marked as millimeters on both the data and the capsule.
        DoubleData prismVOffsetData = new DoubleData(m_dPrismVOffset);
        prismVOffsetData.setMillimeters();
        capsule = new Capsule(prismVOffsetData);
        capsule.setId(MeasureField.ePrismaHeightOffs.asInt());
        capsule.setLabel(R.string.fieldbook_column_prism_height_offs_mm);
        capsule.showAsMillimeters();
        capsuleList.add(capsule);
        capsule = new Capsule(new DoubleData(m_dEast));
        capsule.setId(MeasureField.eEast.asInt());
        capsule.setLabel(R.string.fieldbook_column_east);
        capsuleList.add(capsule);
        capsule = new Capsule(new DoubleData(m_dNorth));
        capsule.setId(MeasureField.eNorth.asInt());
        capsule.setLabel(R.string.fieldbook_column_north);
        capsuleList.add(capsule);
        capsule = new Capsule(new DoubleData(m_dQuote));
        capsule.setId(MeasureField.eQuote.asInt());
        capsule.setLabel(R.string.fieldbook_column_quote);
        capsuleList.add(capsule);

        return capsuleList;
    }
}
