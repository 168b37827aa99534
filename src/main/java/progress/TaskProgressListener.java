package progress;

/**
 * Receives the progress of a long task (0..100) with an optional message.
 */
public interface TaskProgressListener {

	void resetTaskProgress();

	void updateTaskProgressAndMsg(int progress, String message);
}
