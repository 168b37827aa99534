package com.bratania.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bratania.base.AppConfig2;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import java.util.ArrayList;

/**
 * Queue of follow-up steps that run one after the other once the current screen has closed: a
 * Runnable, or a screen to open.
 */
public final class MacroStepManager {

	/** One step: runnable runs first, then intent (if any) is started. */
	public static final class MacroStep {
		/** Activity that starts intent; null starts it from the application context. */
		public Activity launcherActivity;
		public Runnable runnable;
		/** Request code for launcherActivity; -1 starts the screen without waiting for a result. */
		public int reqCode = -1;
		public Intent intent;
		public ActivityResultListener handler;
	}

	private static MacroStepManager sInstance;

	private final ArrayList<MacroStep> mSteps = new ArrayList<>();

	public static synchronized MacroStepManager getInstance() {
		if (sInstance == null)
			sInstance = new MacroStepManager();
		return sInstance;
	}

	public synchronized void addStep(MacroStep step) {
		if (step != null)
			mSteps.add(step);
	}

	/** Runs the queued steps in order on the main thread, after the caller's current work. */
	public void start() {
		final ArrayList<MacroStep> steps;
		synchronized (this) {
			steps = new ArrayList<>(mSteps);
			mSteps.clear();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (MacroStep step : steps)
					runStep(step);
			}
		});
	}

	private static void runStep(MacroStep step) {
		if (step.runnable != null)
			step.runnable.run();
		if (step.intent == null)
			return;
		if (step.launcherActivity != null) {
			if (step.reqCode >= 0)
				step.launcherActivity.startActivityForResult(step.intent, step.reqCode);
			else
				step.launcherActivity.startActivity(step.intent);
		} else {
			Context ctx = AppConfig2.getAppContext();
			if (ctx == null)
				return;
			Intent i = new Intent(step.intent);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		}
	}
}
