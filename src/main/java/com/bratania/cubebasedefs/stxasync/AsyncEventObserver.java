package com.bratania.cubebasedefs.stxasync;

/**
 * Receives the named asynchronous events it registered for (e.g. "AE:GPSUPDPOS").
 */
public interface AsyncEventObserver {
    void IAsyncEventObserver_HandleEvent(String EventName, Object EventParam);
}
