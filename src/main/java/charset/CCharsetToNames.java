package charset;

/**
 * Names of the character sets the program reads and writes files in (for new String(bytes, name)
 * and Charset.forName).
 */
public final class CCharsetToNames {

    public static final String csUTF8 = "UTF-8";
    public static final String csUTF16 = "UTF-16";
    public static final String csUTF16LE = "UTF-16LE";
    public static final String csUTF16BE = "UTF-16BE";
    public static final String csISO8859_1 = "ISO-8859-1";
    public static final String csWindows1252 = "windows-1252";
    public static final String csGBK = "GBK";
    public static final String csASCII = "US-ASCII";

    private CCharsetToNames() {
    }
}
