package com.bratania.importexport.journaling;

import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.JournalTable;

/** Journal records exchanged between projects (import of field book journals). */
public final class JournalExchange {

    /** One journal record with the point it refers to. */
    public static class JournalEntry {
        public JournalTable.JournalRecord jRec;
        public SurveyPoint pn;

        public JournalEntry(JournalTable.JournalRecord jRec, SurveyPoint pn) {
            this.jRec = jRec;
            this.pn = pn;
        }
    }

    private JournalExchange() {
    }
}
