package com.bratania.custom.wizheader;

import android.graphics.Color;

/**
 * Colours and sizes of a wizard header: the step arrows in their three states (selected, not
 * selected, disabled), the borders and the font size, in pixels.
 */
public class WizardStyle {
    public int arrowSelectedBackgroundColor = 0xFF1565C0;
    public int arrowSelectedStrokeColor = Color.WHITE;
    public int arrowSelectedTextColor = Color.WHITE;
    public int arrowNotSelectedBackgroundColor = Color.LTGRAY;
    public int arrowNotSelectedStrokeColor = Color.DKGRAY;
    public int arrowNotSelectedTextColor = Color.BLACK;
    public int arrowDisabledBackgroundColor = 0xFFE0E0E0;
    public int arrowDisabledStrokeColor = Color.GRAY;
    public int arrowDisabledTextColor = Color.GRAY;
    public int arrowStrokeColor = Color.DKGRAY;
    public float arrowStokeWidth = 2.0f;
    public float externalBorderSizePixel = 2.0f;
    public float externalStepZoneBorderSizePixel = 1.0f;
    public float fontSize = 28.0f;
}
