package strings;

import com.bratania.importexport.landxml.LandXmlExporter;

/** Text joining of the XML exports: numbers and number attributes. */
public final class StringUtils {

    private StringUtils() {
    }

    /** a, the number, c: " %s=\"%." + 6 + "f\"". */
    public static String join(String a, int number, String c) {
        return a + number + c;
    }

    /** The builder's text followed by the attribute name="value" with the decimals (LandXmlExporter.attrDouble). */
    public static String appendDoubleAttr(double value, int decimals, String name, StringBuilder sb) {
        return sb.append(LandXmlExporter.attrDouble(value, decimals, name)).toString();
    }
}
