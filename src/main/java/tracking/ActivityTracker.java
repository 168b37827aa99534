package tracking;

import activitystate.ActivityChecks;

/**
 * Which of the tracked screens is in front (asked of activitystate.ActivityChecks).
 */
public final class ActivityTracker {

	/** The tracked screens. */
	public enum ActivityName {
		GPSCommandSendActivity(ActivityChecks.ActivityType.GPSCommandSendActivity);

		private final ActivityChecks.ActivityType mType;

		ActivityName(ActivityChecks.ActivityType type) {
			mType = type;
		}
	}

	/** The tracked screens, as the geoid code names them. */
	public enum ActivityId {
		GPSCommandSendActivity(ActivityName.GPSCommandSendActivity);

		private final ActivityName mName;

		ActivityId(ActivityName name) {
			mName = name;
		}

		public ActivityName getName() {
			return mName;
		}
	}

	private ActivityTracker() {
	}

	public static boolean isActive(ActivityName name) {
		return ActivityChecks.isActivityShown(name.mType);
	}

	public static boolean isRunning(ActivityId id) {
		return isActive(id.getName());
	}
}
