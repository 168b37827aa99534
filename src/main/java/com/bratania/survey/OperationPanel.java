package com.bratania.survey;

/**
 * Operation panel of the CAD screen: the operation chosen and its listener.
 */
public final class OperationPanel {

    public enum Operation {
        None,
        Draw,
        Cogo,
        Select,
        Measure
    }

    public interface Listener {
        void onOperationChanged(Operation operation);
    }

    private Operation mOperation = Operation.None;
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Operation getOperation() {
        return mOperation;
    }

    public void setOperation(Operation operation) {
        if (operation == null || operation == mOperation) {
            return;
        }
        mOperation = operation;
        if (mListener != null) {
            mListener.onOperationChanged(operation);
        }
    }
}
