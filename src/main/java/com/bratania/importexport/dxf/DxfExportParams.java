package com.bratania.importexport.dxf;

import com.bratania.cubebasedefs.config.ConfigReader;

/**
 * Options of the DXF export (AutoCAD version, what is written for points, layers, decimals, sizes). Stored in the DXF export config file.
 */
public class DxfExportParams {

    public int acadVer = 2007;
    public int distanceUnit = 0;
    public boolean flgDontExportHiddenEntities = true;
    public boolean flgForce2D = false;
    public boolean flgExportPtSymbolsAsBlocks = true;
    public boolean flgExportPtTextsInsideBlocks = false;
    public boolean flgExportPtTextsAsAttributes = false;
    public boolean flgExportPtNames = true;
    public String layerNameForPtNames = "PT_NAMES";
    public boolean flgExportPtCodes = true;
    public String layerNameForPtCodes = "PT_CODES";
    public boolean flgExportPtHeights = true;
    public String layerNameForPtHeights = "PT_HEIGHTS";
    public int decCountForCoords = 3;
    public int decCountForPtHeights = 3;
    public double textSize = 1.0;
    public double ptSymbolSz = 1.0;
    public boolean flgExportImages = false;
    public boolean flgExportPointPhotos = false;

    public DxfExportParams() {
        reset();
    }

    /** Back to the default values. */
    public void reset() {
        acadVer = 2007;
        distanceUnit = 0;
        flgDontExportHiddenEntities = true;
        flgForce2D = false;
        flgExportPtSymbolsAsBlocks = true;
        flgExportPtTextsInsideBlocks = false;
        flgExportPtTextsAsAttributes = false;
        flgExportPtNames = true;
        layerNameForPtNames = "PT_NAMES";
        flgExportPtCodes = true;
        layerNameForPtCodes = "PT_CODES";
        flgExportPtHeights = true;
        layerNameForPtHeights = "PT_HEIGHTS";
        decCountForCoords = 3;
        decCountForPtHeights = 3;
        textSize = 1.0;
        ptSymbolSz = 1.0;
        flgExportImages = false;
        flgExportPointPhotos = false;
    }

    /** Reads the saved parameters of section {@code section} from the config file. */
    public static final class Reader extends ConfigReader {
        public Reader(String section, String filePath) {
            super(section, filePath);
        }
    }
}
