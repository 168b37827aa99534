/*
 * Runnable that finishes the activity held by the given BaseCoordsChangeTask, reporting RESULT_OK
 * to the caller first.
 */
package com.bratania.setting.correct;

import android.app.Activity;

public final class BaseCoordsChangeFinisher implements Runnable {
        final BaseCoordsChangeTask changeTask;

        public BaseCoordsChangeFinisher(BaseCoordsChangeTask task) {
            this.changeTask = task;
        }

        @Override
        public void run() {
            changeTask.activity.setResult(Activity.RESULT_OK);
            changeTask.activity.finish();
        }
    }
