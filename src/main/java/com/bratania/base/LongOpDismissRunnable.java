/*
 * Runnable that starts a long operation by handing its stored parameters to
 * LongOpProgressDialog.execute when run, for use where a Runnable is expected.
 */
package com.bratania.base;

public final class LongOpDismissRunnable implements Runnable {

    final LongOpProgressDialog.LongOpParams params;

    /***************************************************************
     * Constructor(s)
     ***************************************************************
     */
    public LongOpDismissRunnable(LongOpProgressDialog.LongOpParams params) {
        this.params = params;
    }


    @Override
    public final void run() {
        LongOpProgressDialog.execute(this.params);
    }

}
