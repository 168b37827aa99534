package com.bratania.stxothersensors.bluetooth;

import java.io.Closeable;

/**
 * A listening RFCOMM service of a {@link BluetoothModule}; closing it stops the listening.
 */
public interface BluetoothServerSocket extends Closeable {
}
