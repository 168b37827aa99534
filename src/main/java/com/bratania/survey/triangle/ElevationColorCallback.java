/*
 * Colour-picker callback that paints the chosen colour onto the background of one stored view; the
 * alpha argument is not applied separately, so the view gets the colour int as passed.
 */
package com.bratania.survey.triangle;

import android.view.View;

import com.bratania.base.ColorPickerDialog;

public final class ElevationColorCallback implements ColorPickerDialog.OnColorChangedListener {
    final ElevationControlOptionsActivity outerActivity;
    final View view;

    public ElevationColorCallback(final ElevationControlOptionsActivity outerActivity, final View view) {
        this.outerActivity = outerActivity;
        this.view = view;
    }

    @Override
    public final void onColorChanged(final int color, final int alpha) {
        this.view.setBackgroundColor(color);
    }
}
