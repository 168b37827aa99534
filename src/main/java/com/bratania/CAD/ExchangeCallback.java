package com.bratania.CAD;

/**
 * A marker interface with no methods; the search thread casts its implementor to DrawPanelViewCAD.
 */
public interface ExchangeCallback {
}
