package com.bratania.jobxml;

import java.util.Locale;

/** A length unit of a JobXML job (DisplaySettings/HeightUnits, DistanceUnits). */
public enum LengthUnit {
    NotSpecified, Metres, InternationalFeet, USSurveyFeet;

    /** The unit named by a JobXML text, case ignored; NotSpecified for any other text. */
    public static LengthUnit parse(String text) {
        if (text == null) return NotSpecified;
        switch (text.trim().toLowerCase(Locale.ENGLISH)) {
            case "metres":
            case "meters":
                return Metres;
            case "internationalfeet":
                return InternationalFeet;
            case "ussurveyfeet":
                return USSurveyFeet;
            default:
                return NotSpecified;
        }
    }
}
