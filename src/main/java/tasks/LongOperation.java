package tasks;

/**
 * The work of a long operation, run on a worker thread.
 */
public interface LongOperation extends Runnable {
}
