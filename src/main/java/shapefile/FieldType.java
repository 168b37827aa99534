package shapefile;

/**
 * The field types of a shapefile's attribute table (.dbf), with the codes that DbfWriter.addField
 * takes: String is a character field, Integer a number without decimals, Double a number with
 * decimals.
 */
public enum FieldType {
	String(0),
	Integer(1),
	Double(2);

	private final int mCode;

	FieldType(int code) {
		mCode = code;
	}

	public int asInt() {
		return mCode;
	}
}
