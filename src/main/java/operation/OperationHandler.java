package operation;

/**
 * The side of a long operation that does the work.
 */
public interface OperationHandler {
    void run();
}
