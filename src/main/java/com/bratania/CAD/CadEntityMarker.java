package com.bratania.CAD;

/**
 * interfaccia marker
 */
public interface CadEntityMarker{
}
