/*
 * Carries the outcome of DwgDocumentService.open back to the caller. open sends the binder of a
 * DwgServiceResultReceiverStub, and when the service calls code 1 the stub reads the result code
 * and passes it to onResult.
 */
package com.bratania.stxdwgservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DwgServiceResultReceiver extends IInterface {

    String DESCRIPTOR = "com.bratania.stxdwgservice.IDwgServiceResultReceiver";

    void onResult(final int resultCode);

    public abstract static class DwgServiceResultReceiverStub extends Binder implements DwgServiceResultReceiver
    {
        static final int TRANSACTION_onResult = 1;

        public DwgServiceResultReceiverStub() {
            // Registering under the descriptor lets the same process get this stub back directly
            // when it looks up the binder.
            this.attachInterface((IInterface)this, "com.bratania.stxdwgservice.IDwgServiceResultReceiver");
        }

        @Override
        public final IBinder asBinder() {
            return (IBinder)this;
        }

        @Override
        public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.bratania.stxdwgservice.IDwgServiceResultReceiver");
            }
            // This code returns the descriptor in the reply instead of dispatching to onResult.
            if (code == 1598968902) {
                reply.writeString("com.bratania.stxdwgservice.IDwgServiceResultReceiver");
                return true;
            }
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case 1: {
                    final int resultCode = data.readInt();
                    // The call data holds a second int after the result code; onResult receives
                    // only the first.
                    data.readInt();
                    this.onResult(resultCode);
                    // An empty exception header in the reply tells the caller the callback
                    // completed.
                    reply.writeNoException();
                    return true;
                }
            }
        }
    }
}
