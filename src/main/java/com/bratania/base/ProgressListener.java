/*
 * Lifecycle callbacks for an operation: begin, end, cancel and error, plus a run step.
 */
package com.bratania.base;

public interface ProgressListener {
    void onBegin();

    void onEnd();

    void onCancel();

    void onError();

    void run();
}
