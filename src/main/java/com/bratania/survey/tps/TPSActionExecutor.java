package com.bratania.survey.tps;

/**
 * Carries out motor requests on a robotic total station (the driver gives one).
 */
public interface TPSActionExecutor {

    /**
     * Starts the request; returns false when it cannot be sent. The request's handler is told when
     * it is done.
     */
    boolean execute(TPSActionRequest request);
}
