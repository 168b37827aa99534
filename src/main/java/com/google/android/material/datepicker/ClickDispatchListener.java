/*
 * Routes a view click to a handler stored as a plain Object, with kind choosing the cast and the
 * static handler called.
 */
package com.google.android.material.datepicker;

import android.view.View;

import com.bratania.importexport.landxml.LandXMLExportActivity;

/** Click listener that forwards to one of several targets, chosen by {@link #kind}. */
public final class ClickDispatchListener implements View.OnClickListener {

    public final int kind;
    /**
     * Its type must fit kind, or onClick throws ClassCastException.
     */
    public final Object target;

    public ClickDispatchListener(Object delegate, int kind) {
        this.kind = kind;
        target = delegate;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 both run a ClickAction; any other value, negative included, goes to the
        // export activity.
        switch (kind) {
            case 0:
                ClickAction.runAction((ClickAction) target);
                return;
            case 1:
                ClickAction.runAction((ClickAction) target);
                return;
            default:
                LandXMLExportActivity.handleClick((LandXMLExportActivity) target);
                return;
        }
    }
}
