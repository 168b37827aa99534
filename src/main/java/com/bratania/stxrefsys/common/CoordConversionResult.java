/*
 * Declares a public type with no fields, constructors beyond the default, or methods.
 */
package com.bratania.stxrefsys.common;

public class CoordConversionResult {
}
