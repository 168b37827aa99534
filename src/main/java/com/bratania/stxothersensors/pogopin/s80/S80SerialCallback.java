/*
 * Forwards serial control, configuration, reads and writes from a BrataniaSerialPort to the device
 * control service bound on an S80PogoPin. Each call fetches the service through getService, so it
 * follows binding changes. Every exception is turned into a fixed return value.
 */
package com.bratania.stxothersensors.pogopin.s80;

import com.bratania.stxothersensors.pogopin.SerialCallback;

final public class S80SerialCallback implements SerialCallback {

    final S80PogoPin pogoPin;

    public S80SerialCallback(S80PogoPin pogoPin) {
        this.pogoPin = pogoPin;
    }

    @Override
    public final void control(int handle) {
        try {
            // Failures, including an unbound service, are only logged; the caller gets no signal.
            S80PogoPin.getService(pogoPin).serialControl(handle);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    @Override
    public final int configure(int flags, String settings) {
        // Returns -1 both when no service is bound and when the service call throws.
        if (S80PogoPin.getService(pogoPin) == null)
            return -1;
        try {
            return S80PogoPin.getService(pogoPin).serialConfigure(flags, settings);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int read(int handle, int timeout, byte[] buffer) {
        try {
            // With no service bound the call throws and the catch returns 0, so callers get 0 for
            // an unbound service as well as for a failed call; write behaves the same.
            return S80PogoPin.getService(pogoPin).serialRead(handle, timeout, buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final int write(int handle, int timeout, byte[] buffer) {
        try {
            return S80PogoPin.getService(pogoPin).serialWrite(handle, timeout, buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
