/*
 * Defines the Journal SQLite table's schema, a JournalRecord row type, and static helpers that
 * create or upgrade the table and read, insert and update its rows. ensureTable creates the table
 * from TableFieldDefs_Journal when it is absent, or adds the later column groups to an older
 * table; the other helpers assume the table exists. Rows pass as JournalRecord objects: insert and
 * update stamp placeholder dates with the current UTC clock before converting through
 * Journal.toContentValues, and getRecord reads one non-deleted row through a cached Journal
 * reader.
 */
package com.bratania.project.data.sql;

import android.database.Cursor;
import com.bratania.cubebasedefs.SqlDatabase;
import dbstatus.TableStatus;

/**
 * Every helper is static synchronized, so all of them lock JournalTable.class and a read never
 * interleaves with an insert, update or upgrade made through this class.
 */
public final class JournalTable
{
	//////////////////////////////////////////////////////////////////////
	// class definition
	public static final String TableName_Journal = "Journal";
	/** ActionType of a point measured (GNSS or total station), as the fieldbook and the LandXML export read it. */
	public static final int ACTION_TYPE_POINT_MEASURED = 1;
	/**
	 * Column definitions handed to createTable for a fresh table; ensureTable repeats the same
	 * types for the ParamF5 and later columns and the ParamL columns, so a change to any of them
	 * has to be made in both places.
	 */
	public static final String[] TableFieldDefs_Journal =
	{
		"ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE",  //sqlite autoinc integer (long) id
		"ActionClass INTEGER NOT NULL DEFAULT 0",
		"ActionType INTEGER NOT NULL DEFAULT 0",
		"Deleted BOOL NOT NULL DEFAULT 0",
		"ActionDescr CHAR NOT NULL DEFAULT ''",
		"UTCDate DATETIME",
		"UTCTime DATETIME",
		"LinkedActionRecID INTEGER NOT NULL DEFAULT 0",
		"MainPointID INTEGER NOT NULL DEFAULT 0",
		"ParamS1 CHAR NOT NULL DEFAULT ''",
		"ParamS2 CHAR NOT NULL DEFAULT ''",
		"ParamS3 CHAR NOT NULL DEFAULT ''",
		"ParamS4 CHAR NOT NULL DEFAULT ''",
		"ParamF1 DOUBLE DEFAULT 0",
		"ParamF2 DOUBLE DEFAULT 0",
		"ParamF3 DOUBLE DEFAULT 0",
		"ParamF4 DOUBLE DEFAULT 0",
		"ParamF5 DOUBLE DEFAULT 0",
		"ParamF6 DOUBLE DEFAULT 0",
		"ParamF7 DOUBLE DEFAULT 0",
		"ParamF8 DOUBLE DEFAULT 0",
		"ParamF9 DOUBLE DEFAULT 0",
		"ParamF10 DOUBLE DEFAULT 0",
		"ParamF11 DOUBLE DEFAULT 0",
		"ParamF12 DOUBLE DEFAULT 0",
		"ParamF13 DOUBLE DEFAULT 0",
		"ParamF14 DOUBLE DEFAULT 0",
		"ParamF15 DOUBLE DEFAULT 0",
		"ParamF16 DOUBLE DEFAULT 0",
		"ParamF17 DOUBLE DEFAULT 0",
		"ParamF18 DOUBLE DEFAULT 0",
		"ParamF19 DOUBLE DEFAULT 0",
		"ParamF20 DOUBLE DEFAULT 0",
		"ParamF21 DOUBLE DEFAULT 0",
		"ParamF22 DOUBLE DEFAULT 0",
		"ParamF23 DOUBLE DEFAULT 0",
		"ParamF24 DOUBLE DEFAULT 0",
		"InfoFlags INTEGER NOT NULL DEFAULT 0",
		"ParamL1 INT DEFAULT -1",
		"ParamL2 INT DEFAULT -1",
		"ParamL3 INT DEFAULT -1",
		"ParamL4 INT DEFAULT -1"
	};

	/**
	 * In-memory copy of one Journal row with one public field per column; the constructor defaults
	 * mark values as unset rather than copying the column defaults.
	 */
	public static class JournalRecord
	{
		public int ID;
		public int ActionClass;
		public int ActionType;
		public boolean Deleted;
		public String ActionDescr;
		public String UTCDate;
		public String UTCTime;
		public int LinkedActionRecID;
		public int MainPointID;
		public String ParamS1;
		public String ParamS2;
		public String ParamS3;
		public String ParamS4;
		public double ParamF1;
		public double ParamF2;
		public double ParamF3;
		public double ParamF4;
		public double ParamF5;
		public double ParamF6;
		public double ParamF7;
		public double ParamF8;
		public double ParamF9;
		public double ParamF10;
		public double ParamF11;
		public double ParamF12;
		public double ParamF13;
		public double ParamF14;
		public double ParamF15;
		public double ParamF16;
		public double ParamF17;
		public double ParamF18;
		public double ParamF19;
		public double ParamF20;
		public double ParamF21;
		public double ParamF22;
		public double ParamF23;
		public double ParamF24;
		public int InfoFlags;
		public long ParamL1;
		public long ParamL2;
		public long ParamL3;
		public long ParamL4;


		/////////////////////////////////////////////////////////////
		// [Constructor]
		public JournalRecord()
		{
			//default values:
			ID = -1;
			// ID stays -1 until insert stores the new row id here.
			ActionClass = 0;
			ActionType = 0;
			Deleted = false;
			ActionDescr = "";
			// The "*" placeholder, like null or an empty string, makes insert and update fill in
			// the current UTC date or time.
			UTCDate = "*";
			UTCTime = "*";
			// These two default to -1, while their columns default to 0, so a record built here
			// differs from a row inserted by plain SQL without these fields.
			LinkedActionRecID = -1;
			MainPointID = -1;
			ParamS1 = "";
			ParamS2 = "";
			ParamS3 = "";
			ParamS4 = "";
			// NaN marks a numeric parameter as unset; the columns themselves default to 0.
			ParamF1 = Double.NaN;
			ParamF2 = Double.NaN;
			ParamF3 = Double.NaN;
			ParamF4 = Double.NaN;
			ParamF5 = Double.NaN;
			ParamF6 = Double.NaN;
			ParamF7 = Double.NaN;
			ParamF8 = Double.NaN;
			ParamF9 = Double.NaN;
			ParamF10 = Double.NaN;
			ParamF11 = Double.NaN;
			ParamF12 = Double.NaN;
			ParamF13 = Double.NaN;
			ParamF14 = Double.NaN;
			ParamF15 = Double.NaN;
			ParamF16 = Double.NaN;
			ParamF17 = Double.NaN;
			ParamF18 = Double.NaN;
			ParamF19 = Double.NaN;
			ParamF20 = Double.NaN;
			ParamF21 = Double.NaN;
			ParamF22 = Double.NaN;
			ParamF23 = Double.NaN;
			ParamF24 = Double.NaN;
			InfoFlags = 0;
			// -1 matches the ParamL column default "INT DEFAULT -1".
			ParamL1 = -1L;
			ParamL2 = -1L;
			ParamL3 = -1L;
			ParamL4 = -1L;
		}
	}

	/**
	 * Returns TableExists, TableCreated or Failed; Failed means the table was absent and either
	 * the database was closed or createTable returned false. Only an already existing table has
	 * its columns checked.
	 */
	public static synchronized TableStatus ensureTable(SqlDatabase db)
	{
		TableStatus status = TableStatus.Failed;
		// do/while(false) runs once and lets each outcome leave early with break.
		do
		{
			if(db.tableExists(TableName_Journal))
			{
				status = TableStatus.TableExists;
				break;
			}

			// A closed database skips creation and leaves status as Failed.
			if(db.isOpen())
			{
				if(db.createTable(TableName_Journal, TableFieldDefs_Journal))
				{
					status = TableStatus.TableCreated;
					break;
				}
			}
		} while(false);

		// 방금생성이면 검증까지 할필요없다. 구성인자들을 검증하고 모자라는 렬은 더해주자.
		if(status == TableStatus.TableExists)
		{
			// 테프렬들을 다 점검하고 적당한 처리를 진행하자.
			Cursor cursor = db.rawQuery("select * from " + TableName_Journal + " limit 1;", null);
			// The one-row query exists only to read column names; getColumnIndex returns -1 for a
			// column the table lacks.
			try
			{
				if(cursor != null)
				{
					int idxID = cursor.getColumnIndex("ID");
					int idxActionClass = cursor.getColumnIndex("ActionClass");
					int idxActionType = cursor.getColumnIndex("ActionType");
					int idxDeleted = cursor.getColumnIndex("Deleted");
					int idxActionDescr = cursor.getColumnIndex("ActionDescr");
					int idxUTCDate = cursor.getColumnIndex("UTCDate");
					int idxUTCTime = cursor.getColumnIndex("UTCTime");
					int idxLinkedActionRecID = cursor.getColumnIndex("LinkedActionRecID");
					int idxMainPointID = cursor.getColumnIndex("MainPointID");
					int idxParamS1 = cursor.getColumnIndex("ParamS1");
					int idxParamS2 = cursor.getColumnIndex("ParamS2");
					int idxParamS3 = cursor.getColumnIndex("ParamS3");
					int idxParamS4 = cursor.getColumnIndex("ParamS4");
					int idxParamF1 = cursor.getColumnIndex("ParamF1");
					int idxParamF2 = cursor.getColumnIndex("ParamF2");
					int idxParamF3 = cursor.getColumnIndex("ParamF3");
					int idxParamF4 = cursor.getColumnIndex("ParamF4");
					int idxParamF5 = cursor.getColumnIndex("ParamF5");
					int idxParamF6 = cursor.getColumnIndex("ParamF6");
					int idxParamF7 = cursor.getColumnIndex("ParamF7");
					int idxParamF8 = cursor.getColumnIndex("ParamF8");
					int idxParamF9 = cursor.getColumnIndex("ParamF9");
					int idxParamF10 = cursor.getColumnIndex("ParamF10");
					int idxParamF11 = cursor.getColumnIndex("ParamF11");
					int idxParamF12 = cursor.getColumnIndex("ParamF12");
					int idxParamF13 = cursor.getColumnIndex("ParamF13");
					int idxParamF14 = cursor.getColumnIndex("ParamF14");
					int idxParamF15 = cursor.getColumnIndex("ParamF15");
					int idxParamF16 = cursor.getColumnIndex("ParamF16");
					int idxParamF17 = cursor.getColumnIndex("ParamF17");
					int idxParamF18 = cursor.getColumnIndex("ParamF18");
					int idxParamF19 = cursor.getColumnIndex("ParamF19");
					int idxParamF20 = cursor.getColumnIndex("ParamF20");
					int idxParamF21 = cursor.getColumnIndex("ParamF21");
					int idxParamF22 = cursor.getColumnIndex("ParamF22");
					int idxParamF23 = cursor.getColumnIndex("ParamF23");
					int idxParamF24 = cursor.getColumnIndex("ParamF24");
					int idxInfoFlags = cursor.getColumnIndex("InfoFlags");
					int idxParamL1 = cursor.getColumnIndex("ParamL1");
					int idxParamL2 = cursor.getColumnIndex("ParamL2");
					int idxParamL3 = cursor.getColumnIndex("ParamL3");
					int idxParamL4 = cursor.getColumnIndex("ParamL4");
					
					// Columns were added in groups, so only the first column of each group is
					// tested. For example, a table that has ParamF1 to ParamF12 but not ParamF13
					// skips this block and gets ParamF13 to ParamF16 in the next one.
					if(idxParamF5 < 0)
					{
						db.addColumn("ParamF5", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF6", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF7", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF8", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF9", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF10", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF11", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF12", "DOUBLE DEFAULT 0");
					}

					if(idxParamF13 < 0)
					{
						db.addColumn("ParamF13", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF14", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF15", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF16", "DOUBLE DEFAULT 0");
					}

					if(idxParamF17 < 0)
					{
						db.addColumn("ParamF17", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF18", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF19", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF20", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF21", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF22", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF23", "DOUBLE DEFAULT 0");
						db.addColumn("ParamF24", "DOUBLE DEFAULT 0");
					}

					// The ParamL columns get the same -1 default as a freshly created table.
					if(idxParamL1 < 0)
					{
						db.addColumn("ParamL1", "INT DEFAULT -1");
						db.addColumn("ParamL2", "INT DEFAULT -1");
						db.addColumn("ParamL3", "INT DEFAULT -1");
						db.addColumn("ParamL4", "INT DEFAULT -1");
					}
				}
			}
			catch(Throwable e)
			{
				// Any failure, including one from addColumn, still closes the cursor; an exception
				// from close is attached to the original one, which is then rethrown.
				try
				{
					cursor.close();
				}
				catch(Throwable x)
				{
					e.addSuppressed(x);
				}
				throw e;
			}
			// Normal path: the cursor is closed only once, here.
			if(cursor != null)
				cursor.close();
		}

		return status;
	}

	/**
	 * Returns null for a negative id, for an id with no row, for a row flagged Deleted, or when
	 * the query throws, in which case the stack trace is printed.
	 */
	public static synchronized JournalRecord getRecord(SqlDatabase db, long recordId)
	{
		// pre-condition checking
		if(recordId < 0)
			return null;

		JournalRecord result = null;
		Cursor cursor = null;
		try
		{
			// Soft-deleted rows (Deleted=1) are excluded, so they read as missing.
			cursor = db.query(TableName_Journal, "ID=? AND Deleted=0", new String[] { "" + recordId });
			if(cursor != null)
			{
				// The Journal reader is taken from TableCache using this cursor.
				Journal table = TableCache.getJournal(cursor);
				// Only the first matching row is read.
				if(cursor.moveToNext())
					result = (JournalRecord)table.readRecord(cursor, null);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * Stamps UTCDate and UTCTime on the passed record itself when they are null, empty or "*", so
	 * the caller's object shows the stored date and time afterwards.
	 */
	public static synchronized long insert(SqlDatabase db, JournalRecord data)
	{
		// 일시정보 채우기
		if((data.UTCDate == null) || data.UTCDate.isEmpty() || data.UTCDate.equals("*"))
			data.UTCDate = UtcClock.getUtcDate();
		if((data.UTCTime == null) || data.UTCTime.isEmpty() || data.UTCTime.equals("*"))
			data.UTCTime = UtcClock.getUtcTime();
		// The new row id is narrowed to int, kept in data.ID and then returned. For example, a
		// db.insert result of 42 sets data.ID to 42 and returns 42.
		return data.ID = (int)db.insert(TableName_Journal, null, Journal.toContentValues(data));
	}

	/**
	 * The row to change is chosen by recordId; data.ID is not consulted. A record whose date and
	 * time are already set, such as one read by getRecord, keeps them, and placeholders are
	 * replaced with the current UTC clock.
	 */
	public static synchronized void update(SqlDatabase db, long recordId, JournalRecord data)
	{
		// 일시정보 채우기
		if((data.UTCDate == null) || data.UTCDate.isEmpty() || data.UTCDate.equals("*"))
			data.UTCDate = UtcClock.getUtcDate();
		if((data.UTCTime == null) || data.UTCTime.isEmpty() || data.UTCTime.equals("*"))
			data.UTCTime = UtcClock.getUtcTime();
		// The filter has no Deleted=0 clause, so a soft-deleted row can be overwritten too; all
		// columns come from data through toContentValues.
		db.update(TableName_Journal, Journal.toContentValues(data), "ID=?", new String[] { "" + recordId });
	}
}
