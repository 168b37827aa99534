/*
 * Declares an empty final class that has no fields or methods.
 */
package com.bratania.stxothersensors.swig;

public final class BIN3MsgHeader {
}
