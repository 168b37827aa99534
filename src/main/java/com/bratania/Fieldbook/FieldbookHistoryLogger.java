/*
 * Records fieldbook edits as rows of a SQL changes-history table. The main insertHistory formats
 * one INSERT from the survey record's journal ID, action class and action type, plus the field ID
 * and the old and new text. It then runs the statement on the shared database, shows any error
 * through the activity and returns whether it succeeded. The DataValue and Capsule overloads turn
 * their values into text and hand them to it.
 */
package com.bratania.Fieldbook;

import com.bratania.Capsules.Capsule;
import com.bratania.GenericData.DataValue;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cubebasedefs.SqlDatabase;

import java.util.Locale;

public final class FieldbookHistoryLogger
{
	protected final GeoBaseActivity m_oActivity;
	protected final SqlDatabase m_oDB;

	final static protected String TABLE_NAME = "FieldbookChangesHistory";
	final static protected String FB_HST_ID = "ID";//Record unique ID
	final static protected String FB_HST_JRN_ID = "JournalID";//Journal ID
	final static protected String FB_HST_ACT_CLS = "ActionClass";//Action class
	final static protected String FB_HST_ACT_TYP = "ActionType";//Action type
	final static protected String FB_HST_FLD_ID = "FieldID";//Field ID
	final static protected String FB_HST_VAL_OLD = "ValueOld";//Old value
	final static protected String FB_HST_VAL_NEW = "ValueNew";//New value
	final static protected String FB_HST_DAT_TIM = "DateTimeUTC";//Date&time of change
	/**
	 * Each row gets an autoincremented ID, and the change time comes from the column's
	 * CURRENT_TIMESTAMP default, so the insert statement never supplies either.
	 */
	final static protected String SQL_CreateTable =
			"CREATE TABLE " + TABLE_NAME + " (" +
					FB_HST_ID  + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, " +
					FB_HST_JRN_ID + " INTEGER NOT NULL, " +
					FB_HST_ACT_CLS + " INTEGER NOT NULL, " +
					FB_HST_ACT_TYP + " INTEGER NOT NULL, " +
					FB_HST_FLD_ID + " INTEGER NOT NULL, " +
					FB_HST_VAL_OLD + " CHAR NOT NULL, " +
					FB_HST_VAL_NEW + " CHAR NOT NULL, " +
					FB_HST_DAT_TIM + " DATETIME DEFAULT CURRENT_TIMESTAMP" +
					");";

	/**
	 * The placeholders follow insertHistory's argument order: four integers, then the old and new
	 * text inside single-quoted literals, which is why quotes in the values must be doubled first.
	 */
	final static protected String SQL_AddRecord =
			"INSERT INTO " + TABLE_NAME + " (" +
					FB_HST_JRN_ID + ", " +
					FB_HST_ACT_CLS + ", " +
					FB_HST_ACT_TYP + ", " +
					FB_HST_FLD_ID + ", " +
					FB_HST_VAL_OLD + ", " +
					FB_HST_VAL_NEW +
					") VALUES (%d, %d, %d, %d, '%s', '%s');";

	public FieldbookHistoryLogger(GeoBaseActivity a, SqlDatabase db)
	{
		m_oActivity = a;
		m_oDB = db;
	}

	public final boolean insertHistory(SurveyRecord originSV, String valueOld, int fieldID, String valueNew)
	{
		// A null value is stored as empty text because both value columns are NOT NULL.
		if (valueOld == null)
		{
			valueOld = "";
		}
		// Escape single quotes so the values stay inside their SQL string literals
		valueOld = valueOld.replace("'", "''");
		if (valueNew == null)
		{
			valueNew = "";
		}
		valueNew = valueNew.replace("'", "''");
		// Locale.ENGLISH keeps %d as plain ASCII digits whatever the device locale is.
		String sql = String.format(Locale.ENGLISH, SQL_AddRecord,
				originSV.m_iJournalID,
				originSV.getActionClass(),
				originSV.getActionType(),
				fieldID,
				valueOld,
				valueNew);
		// The one-element array is an out parameter through which execSQL hands back its error
		// text.
		String[] errorMsg = new String[1];
		if (!m_oDB.execSQL(sql, errorMsg))
		{
			m_oActivity.makeTextString("ERROR: " + errorMsg[0], true, true);
			return false;
		}
		return true;
	}

	/**
	 * Same as above, with the new value given as a typed value (stored as its text).
	 */
	public final boolean insertHistory(SurveyRecord originSV, String valueOld, int fieldID, DataValue valueNew)
	{
		return insertHistory(originSV, valueOld, fieldID, (valueNew != null) ? valueNew.getText() : null);
	}

	public final boolean insertHistoryFromCapsule(SurveyRecord originSV, String old_value, Capsule caps)
	{
		// The capsule supplies both the field ID and the new value, taken as
		// getValueString(false).
		return insertHistory(originSV, old_value, caps.getFieldId(), caps.getValueString(false));
	}

}
