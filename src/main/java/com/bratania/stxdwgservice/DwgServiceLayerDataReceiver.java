/*
 * Layer-data callback type that declares no methods of its own. Its stub unpacks transaction 1 and
 * forwards the values to onResult of LayerDataCallback, which it casts itself to. getLayerByName
 * in DwgDocumentService sends the binder of such a receiver to the service.
 */
package com.bratania.stxdwgservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bratania.layer.LayerDataCallback;

public interface DwgServiceLayerDataReceiver extends IInterface {

    String DESCRIPTOR = "com.bratania.stxdwgservice.IDwgServiceLayerDataReceiver";

    public abstract static class DwgServiceLayerDataReceiverStub extends Binder implements DwgServiceLayerDataReceiver
    {
        static final int TRANSACTION_onResult = 1;

        public DwgServiceLayerDataReceiverStub() {
            // Attaching under the descriptor lets a lookup in the same process return this stub
            // without a proxy.
            this.attachInterface((IInterface)this, "com.bratania.stxdwgservice.IDwgServiceLayerDataReceiver");
        }

        @Override
        public final IBinder asBinder() {
            return (IBinder)this;
        }

        @Override
        public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // The token check covers only this code range, and a mismatch throws SecurityException
            // before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.bratania.stxdwgservice.IDwgServiceLayerDataReceiver");
            }
            if (code == 1598968902) {
                reply.writeString("com.bratania.stxdwgservice.IDwgServiceLayerDataReceiver");
                return true;
            }
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                // The values are read as a long, a string, three ints and two strings, in argument
                // order. A subclass that is not a LayerDataCallback throws ClassCastException at
                // the cast.
                case 1: {
                    // the only implementation is LayerDataCallback
                    ((LayerDataCallback) this).onResult(data.readLong(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readString());
                    // The empty exception header lets the caller's readException succeed.
                    reply.writeNoException();
                    return true;
                }
            }
        }
    }
}
