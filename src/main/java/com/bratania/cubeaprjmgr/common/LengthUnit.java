package com.bratania.cubeaprjmgr.common;

import java.util.Locale;

/** Length units with their stored code and their size in metres. */
public enum LengthUnit {
    Meter(0, 1.0, "m", "Meter"),
    InternationalFoot(1, 0.3048, "ft", "International foot"),
    USSurveyFoot(2, 1200.0 / 3937.0, "sft", "US survey foot"),
    Millimeter(3, 0.001, "mm", "Millimeter"),
    Centimeter(4, 0.01, "cm", "Centimeter"),
    Kilometer(5, 1000.0, "km", "Kilometer");

    private final int value;
    public final double meters;
    public final String suffix;
    public final String label;

    LengthUnit(int value, double meters, String suffix, String label) {
        this.value = value;
        this.meters = meters;
        this.suffix = suffix;
        this.label = label;
    }

    public int asInt() { return value; }

    /** The unit of a stored code; an unknown code gives Meter. */
    public static LengthUnit fromInt(int value) {
        for (LengthUnit u : values()) {
            if (u.value == value) return u;
        }
        return Meter;
    }

    public static LengthUnit fromValue(int value) { return fromInt(value); }

    /** The unit at a position of the unit list (declaration order); out of range gives Meter. */
    public static LengthUnit fromIndex(int index) {
        LengthUnit[] all = values();
        return index >= 0 && index < all.length ? all[index] : Meter;
    }

    /** The unit of a name, suffix or code ("m", "Meter", "ft", "2"); unknown text gives Meter. */
    public static LengthUnit parse(String text) {
        if (text == null) return Meter;
        String t = text.trim();
        for (LengthUnit u : values()) {
            if (u.name().equalsIgnoreCase(t) || u.suffix.equalsIgnoreCase(t) || u.label.equalsIgnoreCase(t)) return u;
        }
        String l = t.toLowerCase(Locale.ROOT);
        if (l.contains("survey")) return USSurveyFoot;
        if (l.contains("feet") || l.contains("foot")) return InternationalFoot;
        try {
            return fromInt(Integer.parseInt(t));
        } catch (NumberFormatException e) {
            return Meter;
        }
    }
}
