package strings;

import com.bratania.importexport.landxml.LandXmlExporter;

/** Text joining of the XML exports: plain concatenation and attributes added to a builder. */
public final class ListUtils {

    private ListUtils() {
    }

    public static String concat2(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /** The builder's text followed by the attribute name="value" (escaped as LandXmlExporter.attr). */
    public static String appendAttr(String name, String value, StringBuilder sb) {
        return sb.append(LandXmlExporter.attr(name, value)).toString();
    }
}
