package tasks;

/**
 * Progress reporting of a running long operation (a LongOpProgressDialog.LongOpCallback is one).
 */
public interface TaskHandle extends com.bratania.base.LongOpProgressDialog.ProgressHandler {
}
