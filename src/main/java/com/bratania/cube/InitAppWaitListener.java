package com.bratania.cube;

import com.bratania.base.LongOpProgressDialog;

// Runs the wrapped task when the callback is run; the other callbacks do nothing.
public final class InitAppWaitListener extends LongOpProgressDialog.LongOpCallback {

  final InitializingAppWaitActivity activity;
  final Runnable runnable;

  /**
   * Takes an InitAppRunnable but stores it as a plain Runnable; run() forwards to it on every
   * call.
   */
  public InitAppWaitListener(InitializingAppWaitActivity activity, InitAppRunnable runnable) {
    this.activity = activity;
    this.runnable = runnable;
  }

  @Override
  public final void onBegin() {}

  @Override
  public final void onError() {}

  @Override
  public final void onCancel() {}

  @Override
  public final void run() {
    runnable.run();
  }
}
