/*
 * Edits one TPS station record through a list of capsules and writes each accepted change to the
 * database and to the history log. getCapsuleData builds one capsule per field from the public
 * fields and tags it with a StationFieldId. updateCapsule later receives one edited capsule and
 * maps its id back through fromValue. Depending on the field, it updates columns of the Point row,
 * the Journal row or both, then logs the old value alongside the capsule. The station list passed
 * to the constructor gives access to the owning fieldbook.
 */
package com.bratania.Fieldbook;

import androidx.annotation.NonNull;
import androidx.datastore.preferences.protobuf.CoordSystemDatabase;

import com.bratania.Capsules.Capsule;
import com.bratania.Capsules.CapsuleList;
import com.bratania.Capsules.Editable2;
import com.bratania.GenericData.DataValue;
import com.bratania.GenericData.DoubleData;
import com.bratania.GenericData.NumberData;
import com.bratania.GenericData.TextData;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.EnumKey;

import java.util.Objects;

public final class StationFieldEditor extends SurveyRecord implements Editable2
{
    private static final String TAG = "SrvTSStn";
    private final TpsStationsList mStations;

    /**
     * Starts at -1; updateCapsule writes to the Point row with this id.
     */
    public int m_iPointID = -1;
    public String m_sName = null;
    public String m_sCodeID = null;
    public String m_sCodeName = null;
    public double m_dInstrHeight = 0.0;
    public double m_dGroundToGridScaleFactor = 1.0;
    public double m_dEast = 0.0;
    public double m_dNorth = 0.0;
    public double m_dQuote = 0.0;

    public StationFieldEditor(TpsStationsList oStations) {
        super(SurveyRecord.SurveyType.eStation, ActivityFieldbookTPSStationEdit.class);
        mStations = oStations;
    }

    @Override
    public final int getActionType() {
        return 300;
    }

    @Override
    public final int getActionClass() {
        return 200;
    }

    @Override
    public final CapsuleList getCapsuleData() {
        // Capsules are added in this display order: name, note, instrument height, scale factor,
        // east, north, quote; only the name capsule is marked editable here.
        CapsuleList Capsules = new CapsuleList();
        Capsules.setEditor(this);
        Capsules.setTitleRes(R.string.fieldbook_title_modify_station);

        Capsule capsule;
        TextData text;

        // name
        {
            text = new TextData();
            capsule = new Capsule(text);
            capsule.setFieldId(StationFieldId.eName.asInt());
            capsule.setTitleRes(R.string.fieldbook_column_name);
            capsule.setValueText(m_sName);
            capsule.setEditable(true);
            Capsules.add(capsule);
        }
        // code
        {
            text = new TextData();
            capsule = new Capsule(text);
            capsule.setFieldId(StationFieldId.eNote.asInt());
            capsule.setTitleRes(R.string.fieldbook_column_note);
            // The note capsule shows the code id, not the code name.
            capsule.setValueText(m_sCodeID);
            Capsules.add(capsule);
        }
        // ih
        {
            DoubleData measure = new DoubleData();
            capsule = new Capsule(measure);
            capsule.setFieldId(StationFieldId.eInstrumentHeight.asInt());
            capsule.setTitleRes(R.string.fieldbook_column_instrument_height);
            capsule.setValueDouble(m_dInstrHeight);
            Capsules.add(capsule);
        }
        // sf
        {
            NumberData number = new NumberData();
            // Nine decimals keep the full value of scale factors close to 1, such as 0.999876543.
            number.m_iDecimals = 9;
            capsule = new Capsule(number);
            capsule.setFieldId(StationFieldId.eGroundToGridScaleFactor.asInt());
            capsule.setTitleRes(R.string.fieldbook_column_groundtogridsf);
            capsule.setValueDouble(m_dGroundToGridScaleFactor);
            Capsules.add(capsule);
        }
        // east
        {
            DoubleData measure = new DoubleData();
            capsule = new Capsule(measure);
            capsule.setFieldId(StationFieldId.eEast.asInt());
            capsule.setTitleRes(R.string.fieldbook_column_east);
            capsule.setValueDouble(m_dEast);
            Capsules.add(capsule);
        }
        // north
        {
            DoubleData measure = new DoubleData();
            capsule = new Capsule(measure);
            capsule.setFieldId(StationFieldId.eNorth.asInt());
            capsule.setTitleRes(R.string.fieldbook_column_north);
            capsule.setValueDouble(m_dNorth);
            Capsules.add(capsule);
        }
        // quote
        {
            DoubleData measure = new DoubleData();
            capsule = new Capsule(measure);
            capsule.setFieldId(StationFieldId.eQuote.asInt());
            capsule.setTitleRes(R.string.fieldbook_column_quote);
            capsule.setValueDouble(m_dQuote);
            Capsules.add(capsule);
        }

        return Capsules;
    }

    @Override
    public final boolean updateCapsule(FieldbookHistoryLogger oLogger, CapsuleList capsuleList, Capsule oCapsule) {
        int iJournalID = this.m_iJournalID;
        int iPointID = this.m_iPointID;
        // Both texts of the capsule must be non-null; a null throws NullPointerException before
        // any database write.
        Objects.requireNonNull(oCapsule.getText(false));
        @NonNull String sNewValue = Objects.requireNonNull(oCapsule.getText(true));
        boolean bSuccess;
        // fromValue maps unknown ids to eInvalid; for example, 5 gives eInvalid and 790 gives
        // eGroundToGridScaleFactor.
        switch (StationFieldId.fromValue(oCapsule.getFieldId())) {
            case eName: {
                // The name is only logged; no table column is written for it.
                bSuccess = oLogger.insertHistoryFromCapsule(this, m_sName, oCapsule);
            } break;
            case eNote: {
                // The new code goes to the Point row, then two history entries are written: a copy
                // retagged as eJournalNote and the capsule itself; only the second entry's outcome
                // is returned.
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Point", iPointID, "CODE", sNewValue);
                Capsule oShadowCapsule = oCapsule.copy();
                oShadowCapsule.setFieldId(StationFieldId.eJournalNote.asInt());
                oLogger.insertHistoryFromCapsule(this, m_sCodeID, oShadowCapsule);
                bSuccess = oLogger.insertHistoryFromCapsule(this, m_sCodeID, oCapsule);
            } break;
            case eInstrumentHeight: {
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Journal", iJournalID, "ParamF1", sNewValue);
                // Old values are logged through String.valueOf, so 1.5 is recorded as "1.5".
                bSuccess = oLogger.insertHistoryFromCapsule(this, String.valueOf(m_dInstrHeight), oCapsule);
            } break;
            case eGroundToGridScaleFactor: {
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Journal", iJournalID, "ParamF9", sNewValue);
                bSuccess = oLogger.insertHistoryFromCapsule(this, String.valueOf(m_dGroundToGridScaleFactor), oCapsule);
            } break;
            case eEast: {
                // Each coordinate is written to both the Point row and the Journal row: east to
                // ParamF2, north to ParamF3, and quote to Height and ParamF4.
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Point", iPointID, "East", sNewValue);
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Journal", iJournalID, "ParamF2", sNewValue);
                bSuccess = oLogger.insertHistoryFromCapsule(this, String.valueOf(m_dEast), oCapsule);
            } break;
            case eNorth: {
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Point", iPointID, "North", sNewValue);
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Journal", iJournalID, "ParamF3", sNewValue);
                bSuccess = oLogger.insertHistoryFromCapsule(this, String.valueOf(m_dNorth), oCapsule);
            } break;
            case eQuote: {
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Point", iPointID, "Height", sNewValue);
                CoordSystemDatabase.updateColumn(oLogger.m_oDB, "Journal", iJournalID, "ParamF4", sNewValue);
                bSuccess = oLogger.insertHistoryFromCapsule(this, String.valueOf(m_dQuote), oCapsule);
            } break;
            // Unknown ids and the order field report failure without touching the database.
            case eInvalid:
            case eOrder:
                return false;
            default:
                // Only eJournalNote can reach this branch, since every other id is handled above.
                throw new RuntimeException("Field '" + StationFieldId.fromValue(oCapsule.getFieldId()).name() + "' not managed!");
        }
        return bSuccess;
    }

    /**
     * Reaches the fieldbook through the station list passed to the constructor.
     */
    public final FieldbookData getStations() { return mStations.getFB(); }

    /** The fieldbook of the station (the other name of getStations). */
    public final FieldbookData getFieldbook() { return getStations(); }

    /**
     * Values do not follow declaration order (eGroundToGridScaleFactor is 790 and eEast is 700),
     * so ordinal order and value order differ.
     */
    public enum StationFieldId implements EnumKey {
        eInvalid(-1),
        eOrder(1),
        eName(100),
        eNote(200),
        eInstrumentHeight(600),
        eGroundToGridScaleFactor(790),
        eEast(700),
        eNorth(710),
        eQuote(720),
        eJournalNote(2200);

        public static StationFieldId fromValue(int iValue)
        {
            // Scans all constants in a linear search; the first match wins, and no match returns
            // eInvalid.
            for (var entry : values()) {
                if (entry.m_iValue == iValue) {
                    return entry;
                }
            }
            return eInvalid;
        }

        @Override
        public int asInt() {
            return m_iValue;
        }

        private final int m_iValue;
        StationFieldId(final int iValue) {
            m_iValue = iValue;
        }
    }

    @Override
    public int getRequestResult(CapsuleList oList,
                                Capsule capsule,
                                DataValue response,
                                boolean bIsCancelled)
    {
        // Cancelled requests give -1 and all others give 0; the capsule and response are not
        // examined.
        return bIsCancelled ? -1 : 0;
    }

    @Override
    public DataValue resolveValue(CapsuleList oList,
                                  Capsule capsule,
                                  DataValue response) {
        // The response is passed through unchanged.
        return response;
    }
}
