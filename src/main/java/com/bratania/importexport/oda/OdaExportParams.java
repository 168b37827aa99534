package com.bratania.importexport.oda;

import com.bratania.importexport.dxf.DxfExportParams;

/**
 * Options of the DWG/DXF export through the drawing library: those of the DXF export and how a TIN is written.
 */
public class OdaExportParams extends DxfExportParams {

    public String strExportTINas = "3DFACE";

    /** Back to the default values. */
    @Override
    public void reset() {
        super.reset();
        strExportTINas = "3DFACE";
    }
}
