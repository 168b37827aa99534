/*
 * Splits the session start into day, month, year, hour and minute, throwing NumberFormatException
 * when it is not ddmmyyyy-h:mm or ddmmyyyy-hh:mm.
 */
package com.bratania.cubecore.italy.pregeo;

/**
 * Row 6 of a GNSS survey: the session "6|L2|ddmmyyyy-hh:mm|ddmmyyyy-hh:mm|method|PDOP=n|"; the
 * os* fields hold its start.
 */
public class ObservationTimeRow extends PregeoRow {

    public final int osDateDay, osDateMonth, osDateYear, osTimeHour, osTimeMin;

    public ObservationTimeRow(String[] fields) {
        super(RowType.r6GPS, fields);
        String start = field(2);
        if (!start.matches("\\d{8}-\\d{1,2}:\\d{2}")) throw new NumberFormatException("session start: " + start);
        osDateDay = Integer.parseInt(start.substring(0, 2));
        osDateMonth = Integer.parseInt(start.substring(2, 4));
        osDateYear = Integer.parseInt(start.substring(4, 8));
        int colon = start.indexOf(':');
        // The hour runs from index 9, past the dash, to the colon, so one or two digits both
        // parse: "05032021-7:45" gives hour 7, minute 45.
        osTimeHour = Integer.parseInt(start.substring(9, colon));
        osTimeMin = Integer.parseInt(start.substring(colon + 1));
    }
}
