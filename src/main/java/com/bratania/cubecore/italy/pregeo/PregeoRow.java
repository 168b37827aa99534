package com.bratania.cubecore.italy.pregeo;

/**
 * One row of a PREGEO measurement book: its kind and its fields, split at '|' (fields[0] is the
 * row's type number). The point or station code is field 1.
 */
public class PregeoRow {

    private final RowType mType;
    protected final String[] fields;
    public String code;

    public PregeoRow(RowType type, String[] fields) {
        mType = type;
        this.fields = fields;
        code = field(1);
    }

    public final RowType getRowType() {
        return mType;
    }

    /** Field i, trimmed; "" past the end. */
    protected final String field(int i) {
        return i < fields.length ? fields[i].trim() : "";
    }

    /** The numbers of field i, separated by commas. */
    protected final double[] numbers(int i, int count) {
        String[] parts = field(i).split(",");
        if (parts.length != count) throw new NumberFormatException("field " + i + ": " + field(i));
        double[] out = new double[count];
        for (int k = 0; k < count; k++) out[k] = Double.parseDouble(parts[k].trim());
        return out;
    }

    /** The number of field i; def when the field is empty. */
    protected final double number(int i, double def) {
        String f = field(i);
        return f.isEmpty() ? def : Double.parseDouble(f);
    }
}
