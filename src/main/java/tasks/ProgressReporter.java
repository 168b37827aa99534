package tasks;

/**
 * Progress reporting of a running long operation (a LongOpProgressDialog.LongOpCallback is one).
 */
public interface ProgressReporter extends com.bratania.base.LongOpProgressDialog.ProgressHandler {
}
