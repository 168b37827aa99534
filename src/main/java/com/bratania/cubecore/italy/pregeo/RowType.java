package com.bratania.cubecore.italy.pregeo;

/**
 * The kinds of rows of a PREGEO measurement book, named by the row's type number and survey kind:
 * 0 the header (r0DAT); 1 a station and 2 a measurement to a point, of a GNSS survey (r1GPS: the
 * station's ECEF position; r2GPS: the vector to the point) or a total station survey (r1TS;
 * r2TSHAHD, r2TSHASD, r2TSHASDHP: horizontal angle with horizontal distance, with zenith angle and
 * slope distance, and also with target height); 3 to 7 the further rows of a survey (r6GPS: the
 * observation time of a GNSS session). The L1 and L2 kinds belong to levelling lines, which this
 * reader does not take apart; rOTHER is any other row.
 */
public enum RowType {
    r0DAT, r1GPS, r2GPS, r3GPS, r4GPS, r5GPS, r6GPS, r7GPS,
    r1TS, r2TSHAHD, r2TSHASD, r2TSHASDHP,
    r0L1, r1L1, r2L1, r0L2, r1L2, r2L213, r3L2, r4L2, r5L2, r6L2, r7L2,
    rOTHER
}
