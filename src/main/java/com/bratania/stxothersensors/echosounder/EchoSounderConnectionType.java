package com.bratania.stxothersensors.echosounder;

/**
 * How the echo sounder is connected; Invalid = none configured. The configuration stores it by
 * name().
 */
public enum EchoSounderConnectionType {
    Invalid,
    Bluetooth,
    Serial
}
