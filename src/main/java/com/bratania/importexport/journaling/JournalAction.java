package com.bratania.importexport.journaling;

import com.bratania.project.data.sql.JournalTable;

/** A journal record as the JournalingEngine hands it on: with the class of the record before it. */
public class JournalAction extends JournalTable.JournalRecord {
    /** ActionClass of the previous record of the journal; 0 for the first. */
    public int prevActionClass;
}
