package com.bratania.Fieldbook;

/**
 * Editor of a total-station measurement of the fieldbook.
 */
public class ActivityFieldbookTPSMeasureEdit extends ActivityFieldbookEdit {
}
