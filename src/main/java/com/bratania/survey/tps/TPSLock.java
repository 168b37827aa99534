package com.bratania.survey.tps;

/**
 * Class whose monitor guards the station set-up data while a station is written.
 */
public final class TPSLock {

    private TPSLock() {
    }
}
