package com.bratania.base;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.cubebasedefs.string.FormatArgument;

import java.util.ArrayList;

/**
 * Splits one line of delimited text into fields (no quoting) and reads them as text or numbers;
 * a missing or malformed field gives the default.
 */
public class CsvParser {
    private final ArrayList<String> mFields = new ArrayList<String>();

    public CsvParser() {
    }

    public CsvParser(String line, char delimiter) {
        parse(line, delimiter);
    }

    /**
     * Replaces the fields by those of line; returns their number.
     */
    public int parse(String line, char delimiter) {
        mFields.clear();
        if (line == null)
            return 0;
        int start = 0;
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || line.charAt(i) == delimiter) {
                mFields.add(line.substring(start, i));
                start = i + 1;
            }
        }
        return mFields.size();
    }

    public int size() {
        return mFields.size();
    }

    public int countFields() {
        return mFields.size();
    }

    /**
     * The field as text ("" when missing).
     */
    public FormatArgument getField(int index) {
        return new FormatArgument(index >= 0 && index < mFields.size() ? mFields.get(index) : "");
    }

    public FormatArgument getToken(int index) {
        return getField(index);
    }

    public String getString(int index) {
        return getField(index).getText();
    }

    /**
     * The field at index as a whole number, or def.
     */
    public int getInt(int index, int def) {
        return ProgramHelpers.parseInt(def, getString(index));
    }

    public int getIntField(int index, int def) {
        return getInt(index, def);
    }

    /**
     * The field at index as a number, or def.
     */
    public double getDouble(double def, int index) {
        return ProgramHelpers.parseDouble(def, getString(index));
    }

    public void close() {
        mFields.clear();
    }

    /** Same as close(): drops the parsed fields. */
    public void release() {
        close();
    }

    /** Parses line split at delimiter and returns the number of fields. */
    public int countFields(String line, char delimiter) {
        return parse(line, delimiter);
    }

    /** The field at index (same as getField). */
    public FormatArgument fieldAt(int index) {
        return getField(index);
    }

    /** Same as parse(line, delimiter). */
    public int split(String line, char delimiter) {
        return parse(line, delimiter);
    }

    /** The field at index (same as getField). */
    public FormatArgument get(int index) {
        return getField(index);
    }

    /** Same as close(): drops the parsed fields. */
    public void clear() {
        close();
    }
}
