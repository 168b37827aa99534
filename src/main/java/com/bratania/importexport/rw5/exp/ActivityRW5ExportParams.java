/*
 * An empty class with no fields or methods, holding no export options.
 */
package com.bratania.importexport.rw5.exp;

public class ActivityRW5ExportParams {
}
