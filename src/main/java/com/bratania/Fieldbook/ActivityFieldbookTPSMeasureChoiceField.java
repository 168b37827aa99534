package com.bratania.Fieldbook;

/**
 * Choice of the field to change in several selected total-station measurements at once.
 */
public class ActivityFieldbookTPSMeasureChoiceField extends ActivityFieldbookEdit {
}
