package com.bratania.Fieldbook;

/**
 * Choice of the field to change in several selected GNSS baselines at once.
 */
public class ActivityFieldbookGPSBaselineChoiceField extends ActivityFieldbookEdit {
}
