/*
 * Defines a Binder callback through which a remote party reports theme-change progress and then a
 * final result. The caller's side holds a Proxy that packs each call into a Parcel behind the
 * interface token and sends it one-way, so calls return without waiting and carry no reply. On the
 * receiving side, Stub.onTransact checks the token, unpacks the arguments in the order they were
 * written and dispatches to the implementer's onProgress or onFinish. asInterface returns the
 * local object when the binder lives in this process, so in-process callers skip marshalling.
 */
package android.gios;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IThemeChangeListener extends IInterface
{
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IThemeChangeListener
    {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so both ends must use the same string or the call is refused.
         */
        private static final java.lang.String DESCRIPTOR = "android.gios.IThemeChangeListener";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.gios.IThemeChangeListener interface,
         * generating a proxy if needed.
         */
        public static android.gios.IThemeChangeListener asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns this Stub only when the binder was attached in this
            // process by the constructor; a remote binder yields null and falls through to a new
            // Proxy.
            if (((iin != null) && (iin instanceof android.gios.IThemeChangeListener))) {
                return ((android.gios.IThemeChangeListener)iin);
            }
            return new android.gios.IThemeChangeListener.Stub.Proxy(obj);
        }

        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException
        {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION only asks for the descriptor, so it is answered
                    // without enforceInterface and without reading any arguments.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int progress = data.readInt();
                    this.onProgress(progress);
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int: Proxy writes 1 or 0, and any nonzero value
                    // reads as true. The read order, flag then reason, must match the write order
                    // in Proxy.onFinish.
                    boolean isSuccess = (0 != data.readInt());
                    int reason = data.readInt();
                    this.onFinish(isSuccess, reason);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IThemeChangeListener
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public void onProgress(int progress) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    // FLAG_ONEWAY with a null reply means the caller does not block on the
                    // receiver, and exceptions thrown in the receiver's handler are not returned
                    // here.
                    mRemote.transact(Stub.TRANSACTION_onProgress, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Returns the Parcel to the pool it came from, even when transact throws.
                    _data.recycle();
                }
            }

            public void onFinish(boolean isSuccess, int reason) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isSuccess) ? (1) : (0)));
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_onFinish, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and onTransact share these offsets from FIRST_CALL_TRANSACTION, so a change to one
         * side must be mirrored on the other.
         */
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFinish = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onProgress(int progress) throws android.os.RemoteException;

    public void onFinish(boolean isSuccess, int reason) throws android.os.RemoteException;
}
