/*
 * Declares a class with no fields or methods of its own.
 */
package com.bratania.importexport.dxf;

public class ActivityDXFExportParams {
}
