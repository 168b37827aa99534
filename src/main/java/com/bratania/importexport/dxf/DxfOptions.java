package com.bratania.importexport.dxf;

/** How DxfWriter writes points: symbol mode (0 = DXF POINT entity, 1 = small circle) and size. */
public class DxfOptions {
    public int ptSymbolMode = 0;
    public double ptSymbolSz = 0.1;
    public boolean writeNames = true;
    public double textSize = 0.2;
}
