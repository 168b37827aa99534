package com.google.android.material.datepicker;

import android.view.View;

import com.bratania.importexport.landxml.LandXMLExportActivity;

/** Click listener that forwards to one of several targets, chosen by {@link #a}. */
public final class q_2 implements View.OnClickListener {

    public final int a;
    public final Object b;

    /**
     * kind selects the branch in onClick; delegate must have the type that branch casts to, or a
     * click throws ClassCastException.
     */
    public q_2(Object delegate, int kind) {
        a = kind;
        b = delegate;
    }

    @Override
    public final void onClick(View view) {
        switch (a) {
            case 0:
                r_2.f((r_2) b);
                return;
            case 1:
                com.google.android.material.textfield.r_2.t((com.google.android.material.textfield.r_2) b);
                return;
            // Every kind other than 0 and 1 ends here.
            default:
                LandXMLExportActivity.handleClick((LandXMLExportActivity) b);
                return;
        }
    }
}
