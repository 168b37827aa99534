package com.bratania.setting.correct;

import com.pellatec.coordconvert.CCoordinateCalculate;

/**
 * The native control point calculator (localization, precision, seven parameters) that a
 * ControlPointLibrary wraps.
 */
public class NativeCoordinateLibrary extends CCoordinateCalculate {
}
