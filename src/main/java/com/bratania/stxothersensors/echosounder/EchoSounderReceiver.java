package com.bratania.stxothersensors.echosounder;

/**
 * Model family of the echo sounder whose depth sentences are read; Invalid = none configured.
 * The configuration stores it by name().
 */
public enum EchoSounderReceiver {
    Invalid,
    NmeaDbt,
    NmeaDpt
}
