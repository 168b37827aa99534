/*
 * Lets the service call back around rendering. renderFrame in DwgDocumentService sends the binder
 * of a DwgServiceViewSubscriberStub. onTransact maps code 1 to onBeforeDraw and code 2 to
 * onAfterDraw, and sends each boolean answer back in the reply.
 */
package com.bratania.stxdwgservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DwgServiceViewSubscriber extends IInterface {

    String DESCRIPTOR = "com.bratania.stxdwgservice.IDwgServiceViewSubscriber";

    boolean onAfterDraw();

    boolean onBeforeDraw();

    public abstract static class DwgServiceViewSubscriberStub extends Binder implements DwgServiceViewSubscriber
    {
        /**
         * onAfterDraw uses code 2 and onBeforeDraw uses code 1. The switch matches on these
         * values, so their order in the code does not matter.
         */
        static final int TRANSACTION_onAfterDraw = 2;
        static final int TRANSACTION_onBeforeDraw = 1;

        public DwgServiceViewSubscriberStub() {
            // Attaching under the descriptor makes asBinder and a lookup in the same process
            // resolve to this object.
            this.attachInterface((IInterface)this, "com.bratania.stxdwgservice.IDwgServiceViewSubscriber");
        }

        @Override
        public final IBinder asBinder() {
            return (IBinder)this;
        }

        @Override
        public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                // The token check throws SecurityException if the caller used another interface
                // descriptor.
                data.enforceInterface("com.bratania.stxdwgservice.IDwgServiceViewSubscriber");
            }
            if (code == 1598968902) {
                reply.writeString("com.bratania.stxdwgservice.IDwgServiceViewSubscriber");
                return true;
            }
            switch (code) {
                default: {
                    // Codes outside 1 and 2 go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
                case 2: {
                    final boolean afterDraw = this.onAfterDraw();
                    reply.writeNoException();
                    // The exception header comes before the result, so the caller can run
                    // readException and then read the int. The boolean is sent as 1 for true and 0
                    // for false.
                    reply.writeInt(((boolean)(afterDraw?true:false))?1:0);
                    return true;
                }
                case 1: {/*onBeforeDraw*/
                    final boolean beforeDraw = this.onBeforeDraw();
                    reply.writeNoException();
                    reply.writeInt(((boolean)(beforeDraw?true:false))?1:0);
                    return true;
                }
            }
        }
    }
}
