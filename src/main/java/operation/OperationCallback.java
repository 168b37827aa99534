package operation;

/**
 * The side of a long operation told how it ended.
 */
public interface OperationCallback {
    void onEnd();

    void onCancel();

    void onError();
}
