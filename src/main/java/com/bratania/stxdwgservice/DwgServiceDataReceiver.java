/*
 * Receives results from the service over Binder. The service calls through the binder of a
 * DwgServiceDataReceiverStub, and onTransact unpacks code 1 into a call to onResult. The interface
 * also extends LayerDataListener and RenderCallback, so one receiver can be passed to
 * getObjectData and getObjectSnapPoints, which cast those types to IInterface.
 */
package com.bratania.stxdwgservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DwgServiceDataReceiver extends IInterface, com.bratania.layer.LayerDataListener, com.bratania.layer.RenderCallback {

    String DESCRIPTOR = "com.bratania.stxdwgservice.IDwgServiceDataReceiver";

    void onResult(final int code, final int objectId, final String layerName, final String objectName, final double[] values);

    public abstract static class DwgServiceDataReceiverStub extends Binder implements DwgServiceDataReceiver
    {
        static final int TRANSACTION_onResult = 1;

        public DwgServiceDataReceiverStub() {
            // Registers this object under the descriptor, so a lookup in the same process gets
            // this stub directly instead of a proxy.
            this.attachInterface((IInterface)this, "com.bratania.stxdwgservice.IDwgServiceDataReceiver");
        }

        @Override
        public final IBinder asBinder() {
            return (IBinder)this;
        }

        @Override
        public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Calls in this range must carry the matching interface token; enforceInterface throws
            // SecurityException when it differs.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.bratania.stxdwgservice.IDwgServiceDataReceiver");
            }
            // This code asks the binder for its descriptor, and the reply is the descriptor
            // string.
            if (code == 1598968902) {
                reply.writeString("com.bratania.stxdwgservice.IDwgServiceDataReceiver");
                return true;
            }
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case 1: {
                    // Java evaluates arguments left to right, so the reads happen in the wire
                    // order: two ints, two strings, then a double array. That array is null when
                    // the sender wrote a negative length.
                    this.onResult(data.readInt(), data.readInt(), data.readString(), data.readString(), data.createDoubleArray());
                    reply.writeNoException();
                    return true;
                }
            }
        }
    }
}
