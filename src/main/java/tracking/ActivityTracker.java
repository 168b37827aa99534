package tracking;

import java.util.EnumSet;

/**
 * Which of the tracked screens are in front. A tracked screen reports itself active when it
 * resumes and inactive when it pauses.
 */
public final class ActivityTracker {

	/** The tracked screens. */
	public enum ActivityName {
		GPSCommandSendActivity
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

	private static final EnumSet<ActivityName> sActive = EnumSet.noneOf(ActivityName.class);

	private ActivityTracker() {
	}

	public static synchronized void setActive(ActivityName name, boolean active) {
		if (active)
			sActive.add(name);
		else
			sActive.remove(name);
	}

	public static synchronized boolean isActive(ActivityName name) {
		return sActive.contains(name);
	}

	public static boolean isRunning(ActivityId id) {
		return isActive(id.getName());
	}
}
