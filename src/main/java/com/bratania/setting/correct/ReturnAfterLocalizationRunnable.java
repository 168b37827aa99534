/*
 * Task that sends result code 0 through the activity's sendResult and then finishes the activity,
 * in that order.
 */
package com.bratania.setting.correct;

public final class ReturnAfterLocalizationRunnable
  implements Runnable
{
  final GPSOnePtLocalizationActivity activity;

  public ReturnAfterLocalizationRunnable(GPSOnePtLocalizationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    GPSOnePtLocalizationActivity.sendResult(this.activity, 0);
    this.activity.finish();
  }
}
