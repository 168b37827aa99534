/*
 * Client side of a Binder protocol for documents held by a service and addressed by int id. A
 * caller wraps the service's IBinder in DwgDocumentServiceProxy. Each proxy method writes the
 * interface token and its arguments into a pooled Parcel, makes a blocking transact call with a
 * fixed code, rethrows any remote exception and then reads the result. Most calls return an int
 * read back as a boolean, and open returns nothing. Several calls send the binder of a callback
 * object so the service can call back into this process, and getBounds and worldToScreen fill the
 * caller's array in place from the reply.
 */
package com.bratania.stxdwgservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

import com.bratania.layer.LayerDataListener;
import com.bratania.layer.RenderCallback;

/**
 * Every method except open names its document by an int id. open reports its outcome through a
 * result receiver instead of a return value. Every method can throw RemoteException when the
 * Binder call fails.
 */
public interface DwgDocumentService extends IInterface {

    /**
     * The proxy writes this same string as a literal interface token in every call, and the
     * receiving side checks that token. Changing the descriptor therefore means changing each
     * literal as well.
     */
    String DESCRIPTOR = "com.bratania.stxdwgservice.IDwgDocumentService";

    boolean close(final int documentId) throws RemoteException;

    boolean createSurface(final int documentId, final int width, final int height) throws RemoteException;

    double getUnitConvertsToMeter(final int documentId) throws RemoteException;

    /**
     * bounds is an output array. The proxy sends only its length, or -1 for null, and copies the
     * reply values into it.
     */
    boolean getBounds(final double[] bounds, final int documentId) throws RemoteException;

    boolean resumeGLContext(final int documentId) throws RemoteException;

    Bitmap getLastBitmap(final int documentId) throws RemoteException;

    boolean saveGLContext(final int documentId) throws RemoteException;

    /**
     * The event may be null; the proxy then sends a 0 marker instead of the event.
     */
    boolean onTouchEvent(final MotionEvent event, final int documentId) throws RemoteException;

    boolean getLayerByName(final int documentId, final String layerName, final DwgServiceLayerDataReceiver receiver) throws RemoteException;

    int getObjectIdAtIndex(final int documentId, final int index) throws RemoteException;

    int getNumObjects(final int documentId) throws RemoteException;

    boolean getObjectData(final int documentId, final int objectId, final LayerDataListener listener) throws RemoteException;

    boolean getObjectSnapPoints(final int documentId, final int objectId, final int mode, final int flags, final double firstX, final double firstY, final double firstZ, final double secondX, final double secondY, final double secondZ, final RenderCallback callback) throws RemoteException;

    /**
     * The receiver is typed as the stub class, so it must be a local Binder object whose
     * onTransact will receive the service's results.
     */
    boolean select(final int documentId, final int left, final int top, final int right, final int bottom, final DwgServiceDataReceiver.DwgServiceDataReceiverStub receiver) throws RemoteException;

    void open(final String path, final DwgServiceResultReceiver.DwgServiceResultReceiverStub receiver) throws RemoteException;

    boolean renderFrame(final int documentId, final DwgServiceViewSubscriber.DwgServiceViewSubscriberStub subscriber) throws RemoteException;

    boolean setDocumentOffsetAndScale(final double offsetX, final double offsetY, final double offsetZ, final double scale, final int documentId) throws RemoteException;

    boolean viewSet(final int documentId, final double eyeX, final double eyeY, final double targetX, final double targetY, final double width, final double height) throws RemoteException;
		
    /**
     * screenPoint is an output array and must not be null, because its length is read before the
     * call.
     */
    boolean worldToScreen(final int documentId, final double x, final double y, final int[] screenPoint) throws RemoteException;
	
    /**
     * Abstract Binder base that holds the transaction codes and the proxy class used to talk to a
     * remote implementation.
     */
    public abstract static class DwgDocumentServiceStub extends Binder implements DwgDocumentService
    {
        /**
         * Each proxy method passes a literal code equal to the constant of the same name; for
         * example, close sends 21, which is TRANSACTION_close. The service dispatches on these
         * numbers, so renumbering one side breaks calls unless the other side changes too.
         */
        static final int TRANSACTION_getModelFile = 1;
        static final int TRANSACTION_open = 2;
        static final int TRANSACTION_append = 3;
        static final int TRANSACTION_create = 4;
        static final int TRANSACTION_setDocumentOffsetAndScale = 5;
        static final int TRANSACTION_getBounds = 6;
        static final int TRANSACTION_getUnitConvertsToMeter = 7;
        static final int TRANSACTION_worldToScreen = 8;
        static final int TRANSACTION_getClosestPointOnCurve = 9;
        static final int TRANSACTION_enumObjects = 10;
        static final int TRANSACTION_getNumObjects = 11;
        static final int TRANSACTION_getObjectIdAtIndex = 12;
        static final int TRANSACTION_getObjectData = 13;
        static final int TRANSACTION_getObjectSnapPoints = 14;
        static final int TRANSACTION_getLayerByName = 15;
        static final int TRANSACTION_select = 16;
        static final int TRANSACTION_createSurface = 17;
        static final int TRANSACTION_renderFrameOnSurface = 18;
        static final int TRANSACTION_renderFrame = 19;
        static final int TRANSACTION_viewSet = 20;
        static final int TRANSACTION_close = 21;
        static final int TRANSACTION_viewGetRenderMode = 22;
        static final int TRANSACTION_viewSetRenderMode = 23;
        static final int TRANSACTION_viewRegen = 24;
        static final int TRANSACTION_viewCanRotate = 25;
        static final int TRANSACTION_getLastBitmap = 26;
        static final int TRANSACTION_onTouchEvent = 27;
        static final int TRANSACTION_saveGLContext = 28;
        static final int TRANSACTION_resumeGLContext = 29;

        /**
         * This is the same 0 that every proxy call passes as transact flags, which makes each call
         * synchronous: it waits for the reply before returning.
         */
        public static final int NO_FLAGS = 0;

        /**
         * Forwards each interface call to a remote IBinder. The values are written in a fixed
         * order that must match the order the receiving side reads, and that order is not always
         * the parameter order.
         */
        public static final class DwgDocumentServiceProxy implements DwgDocumentService
        {
            /**
             * Every transaction goes through this binder, and asBinder returns it unchanged.
             */
            private IBinder mRemote;
		
            /**
             * The proxy does not check or convert the binder; it stores it as given.
             */
            public DwgDocumentServiceProxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }
        
            @Override
            public final boolean close(final int documentId)  throws RemoteException
            {
                // Parcels come from a shared pool. Both are recycled in finally, so they return to
                // the pool even when transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The token leads the data, so the receiving side can check that it is
                    // speaking the same interface before it reads any arguments.
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // Code 21 equals TRANSACTION_close. With flags 0 the call blocks until the
                    // service has written its reply.
                    this.mRemote.transact(21, data, reply, 0);
                    // The reply starts with an exception header. readException rethrows a remote
                    // failure here, so it must run before any result is read.
                    reply.readException();
                    // The service answers with an int; any nonzero value means true, so 1 and 5
                    // both give true and only 0 gives false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean createSurface(final int documentId, final int width, final int height) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    data.writeInt(width);
                    data.writeInt(height);
                    // Code 17 equals TRANSACTION_createSurface. Width and height follow the
                    // document id, in that order.
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final double getUnitConvertsToMeter(final int documentId) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    // The result is a raw double with no success flag, so a failure shows only as
                    // an exception from readException.
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean getBounds(final double[] bounds, final int documentId) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // A length of -1 stands for a null array; otherwise the array length tells the
                    // service how many values the caller can take.
                    if (bounds == null) {
                        data.writeInt(-1);
                    }else {
                        data.writeInt(bounds.length);
                    }
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    // The success flag comes before the array in the reply, so it must be read
                    // first.
                    final boolean result = reply.readInt() != 0;
                    // readDoubleArray reads a length and then copies that many doubles into bounds
                    // in place. The length in the reply must equal bounds.length.
                    reply.readDoubleArray(bounds);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final Bitmap getLastBitmap(final int documentId) throws RemoteException
            {
                // Stays null when the reply's presence flag is 0, so a missing bitmap comes back
                // as null rather than as an exception.
                Bitmap bitmap = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    this.mRemote.transact(26, data, reply, 0);
                    reply.readException();
                    // A nonzero flag means a Bitmap parcelable follows, and Bitmap.CREATOR
                    // rebuilds it from the reply.
                    if (reply.readInt() != 0) {
                        bitmap = (Bitmap)Bitmap.CREATOR.createFromParcel(reply);
                    }
                    return bitmap;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean saveGLContext(final int documentId) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // Code 28 saves a context, and resumeGLContext below sends code 29. Both take
                    // only the document id and return a nonzero-int flag.
                    this.mRemote.transact(28, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean resumeGLContext(final int documentId) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    this.mRemote.transact(29, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean onTouchEvent(final MotionEvent motionEvent, final int documentId)  throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    // The document id is written before the event even though it is the second
                    // parameter.
                    data.writeInt(documentId);
                    // The marker 1 or 0 tells the reader whether a MotionEvent follows; a null
                    // event sends just the 0.
                    if (motionEvent != null) {
                        data.writeInt(1);
                        // Flags 0 write the event's full state into the same data parcel, right
                        // after the marker.
                        motionEvent.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(27, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean getLayerByName(final int documentId, final String layerName, final DwgServiceLayerDataReceiver dwgServiceLayerDataReceiver) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    data.writeString(layerName);
                    // The receiver's binder goes into the parcel, so the service can call back
                    // into its stub in this process. The cast adds nothing, because the parameter
                    // already is an IInterface.
                    data.writeStrongInterface((IInterface)dwgServiceLayerDataReceiver);
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getObjectIdAtIndex(final int documentId, final int index) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // The parcel carries three ints: the document id, a fixed 0, then the index.
                    // For example, getObjectIdAtIndex(3, 7) writes 3, 0, 7.
                    data.writeInt(0);
                    data.writeInt(index);
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                    // The reply int is returned as the object id itself, not as a flag.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getNumObjects(final int documentId)throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // A fixed 0 follows the document id, so the parcel holds two ints even though
                    // the method takes one.
                    data.writeInt(0);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean getObjectData(final int documentId, final int objectId, final LayerDataListener layerDataListener) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    data.writeInt(objectId);
                    // The layout is document id, object id, a fixed 0, then the listener binder.
                    data.writeInt(0);
                    // The listener must also implement IInterface, or the cast throws
                    // ClassCastException. A DwgServiceDataReceiver qualifies, because it extends
                    // both IInterface and LayerDataListener.
                    data.writeStrongInterface((IInterface)layerDataListener);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean getObjectSnapPoints(final int documentId, final int objectId, final int mode, final int flags, final double firstX, final double firstY, final double firstZ, final double secondX, final double secondY, final double secondZ, final RenderCallback renderCallback) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    data.writeInt(objectId);
                    data.writeInt(mode);
                    data.writeInt(flags);
                    data.writeInt(100);// fixed value, not taken from the arguments
                    // The two points follow the five ints as six doubles: the first point's x, y
                    // and z, then the second point's.
                    data.writeDouble(firstX);
                    data.writeDouble(firstY);
                    data.writeDouble(firstZ);
                    data.writeDouble(secondX);
                    data.writeDouble(secondY);
                    data.writeDouble(secondZ);
                    // As in getObjectData, the callback must also be an IInterface.
                    // DwgServiceDataReceiver, which extends RenderCallback, satisfies the cast.
                    data.writeStrongInterface((IInterface)renderCallback);
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean select(final int documentId, final int left, final int top, final int right, final int bottom, final DwgServiceDataReceiver.DwgServiceDataReceiverStub dwgServiceDataReceiver) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // The rectangle is written as four ints in the order left, top, right, bottom,
                    // matching the parameter order.
                    data.writeInt(left);
                    data.writeInt(top);
                    data.writeInt(right);
                    data.writeInt(bottom);
                    data.writeStrongInterface((IInterface)dwgServiceDataReceiver);
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void open(final String path, final DwgServiceResultReceiver.DwgServiceResultReceiverStub dwgServiceResultReceiver) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    // Unlike every other call, no document id is sent; the path string comes
                    // first, then the receiver's binder.
                    data.writeString(path);
                    data.writeStrongInterface((IInterface)dwgServiceResultReceiver);
                    this.mRemote.transact(2, data, reply, 0);
                    // Only an exception is read, because open returns nothing. Its outcome arrives
                    // later through the receiver's onResult.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean renderFrame(final int documentId, final DwgServiceViewSubscriber.DwgServiceViewSubscriberStub dwgServiceViewSubscriber) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // The subscriber's binder lets the service call onBeforeDraw and onAfterDraw
                    // on the stub in this process.
                    data.writeStrongInterface((IInterface)dwgServiceViewSubscriber);
                    this.mRemote.transact(19, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean setDocumentOffsetAndScale(final double offsetX, final double offsetY, final double offsetZ, final double scale, final int documentId) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    // The document id is written first although it is the last parameter, followed
                    // by offsetX, offsetY, offsetZ and scale.
                    data.writeInt(documentId);
                    data.writeDouble(offsetX);
                    data.writeDouble(offsetY);
                    data.writeDouble(offsetZ);
                    data.writeDouble(scale);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        
            @Override
            public final boolean viewSet(final int documentId, final double eyeX, final double eyeY, final double targetX, final double targetY, final double width, final double height) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    // the fixed values fill the slots the caller does not set
                    data.writeDouble(eyeX);
                    // Eleven doubles follow the id. The eye is written as x, y and 1.0, the target
                    // as x, y and 0.0, then the fixed 0.0, 1.0, 0.0, then width and height.
                    data.writeDouble(eyeY);
                    data.writeDouble(1.0);
                    data.writeDouble(targetX);
                    data.writeDouble(targetY);
                    data.writeDouble(0.0);
                    data.writeDouble(0.0);
                    data.writeDouble(1.0);
                    data.writeDouble(0.0);
                    data.writeDouble(width);
                    data.writeDouble(height);
                    // A trailing fixed int 0 ends the data. Leaving it out would change what the
                    // reader finds after height.
                    data.writeInt(0);
                    this.mRemote.transact(20, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final boolean worldToScreen(final int documentId, final double x, final double y, final int[] screenPoint) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bratania.stxdwgservice.IDwgDocumentService");
                    data.writeInt(documentId);
                    data.writeDouble(x);
                    data.writeDouble(y);
                    // The z coordinate is always written as 0.0, so every point converts on the
                    // plane z = 0.
                    data.writeDouble(0.0);
                    // Reading screenPoint.length makes a null array throw NullPointerException
                    // before any transaction happens.
                    data.writeInt(screenPoint.length);
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    final boolean result = reply.readInt() != 0;
                    // The reply's int array is copied into screenPoint in place and must have the
                    // same length. For example, a two-element array receives the two screen
                    // coordinates.
                    reply.readIntArray(screenPoint);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
