/*
 * One type that combines progress callbacks with the operation handler and callback interfaces.
 */
package com.bratania.base;

import operation.OperationCallback;
import operation.OperationHandler;

public interface OperationListener extends ProgressListener, OperationHandler, OperationCallback {
}
