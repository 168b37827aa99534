/*
 * An empty class with no fields or methods, holding no export options.
 */
package com.bratania.importexport.pregeo;

public class ActivityPregeoExportParams {
}
