package com.bratania.importexport.dxf;

import com.bratania.cubebasedefs.config.ConfigReader;

/**
 * Options of the DXF export (AutoCAD version, what is written for points, layers, decimals, sizes). Stored in the DXF export config file.
 */
public class DxfExportParams {

    public int acadVer;
    public int distanceUnit;
    public boolean flgDontExportHiddenEntities;
    public boolean flgForce2D;
    public boolean flgExportPtSymbolsAsBlocks;
    public boolean flgExportPtTextsInsideBlocks;
    public boolean flgExportPtTextsAsAttributes;
    public boolean flgExportPtNames;
    public String layerNameForPtNames;
    public boolean flgExportPtCodes;
    public String layerNameForPtCodes;
    public boolean flgExportPtHeights;
    public String layerNameForPtHeights;
    public int decCountForCoords;
    public int decCountForPtHeights;
    public double textSize;
    public double ptSymbolSz;
    public boolean flgExportImages;
    public boolean flgExportPointPhotos;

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
