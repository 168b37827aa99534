package gnssexport;

import com.bratania.cubebasedefs.config.ConfigReader;

/**
 * Options of the GNSS report export (HTML): text encoding, codes by id or name, averaged points only.
 */
public class GnssReportExportParams {

    public String strEncoding = "UTF-8";
    public boolean flgExportCodeIDsOrCodeNames = true;
    public boolean flgExportAveragesOnly = false;

    public GnssReportExportParams() {
        reset();
    }

    /** Back to the default values. */
    public void reset() {
        strEncoding = "UTF-8";
        flgExportCodeIDsOrCodeNames = true;
        flgExportAveragesOnly = false;
    }

    /** Reads the saved parameters of section {@code section} from the config file. */
    public static final class Reader extends ConfigReader {
        public Reader(String section, String filePath) {
            super(section, filePath);
        }
    }
}
