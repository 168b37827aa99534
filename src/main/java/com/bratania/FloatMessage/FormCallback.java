package com.bratania.FloatMessage;

/**
 * Told when a form is accepted or cancelled; getForm gives the form it belongs to.
 */
public abstract class FormCallback {
    private Object mForm = null;

    public void setForm(Object form) {
        mForm = form;
    }

    public Object getForm() {
        return mForm;
    }

    public abstract void onAccept();

    public void onCancel() {
    }
}
