/*
 * Checks that a listener stub receives onProgress and onFinish both when called directly and when
 * the calls go through the proxy over a binder. It also checks that transactions not tied to those
 * methods are left to Binder's own handling.
 */
package android.gios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IThemeChangeListenerTest {
    private static final String DESCRIPTOR = "android.gios.IThemeChangeListener";

    /**
     * Records each callback as a string, so the order and arguments of all calls can be compared
     * in one assertion.
     */
    private static class Recorder extends IThemeChangeListener.Stub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onProgress(int progress) {
            calls.add("progress " + progress);
        }

        @Override
        public void onFinish(boolean isSuccess, int reason) {
            calls.add("finish " + isSuccess + " " + reason);
        }
    }

    /** A remote binder: no local interface, every transaction handed to the stub. */
    private static IBinder remoteOf(Recorder stub) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null makes Stub.asInterface treat this binder as remote and wrap it in
                // a proxy. The proxy writes each call into a Parcel and sends it through transact.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Passes the parcels on to the stub, whose transact decodes them and calls the
                // matching Recorder method.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void callsReachTheStubDirectlyAndThroughTheProxy() throws Exception {
        Recorder stub = new Recorder();
        IThemeChangeListener local = IThemeChangeListener.Stub.asInterface(stub);
        assertSame(stub, local);
        local.onProgress(40);
        local.onFinish(false, 3);

        IThemeChangeListener proxy = IThemeChangeListener.Stub.asInterface(remoteOf(stub));
        assertNotSame(stub, proxy);
        proxy.onProgress(75);
        proxy.onFinish(true, 7);

        assertEquals(List.of("progress 40", "finish false 3", "progress 75", "finish true 7"), stub.calls);
        // A null binder yields a null interface rather than a proxy.
        assertNull(IThemeChangeListener.Stub.asInterface(null));
    }

    @Test
    public void otherTransactionsGoToBinder() throws Exception {
        Recorder stub = new Recorder();
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        // After writing, the reply's position sits at its end, so it is rewound before the
        // descriptor is read back.
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
        // A code that matches no method is refused with false, and the recorder stays empty.
        assertFalse(stub.transact(IBinder.FIRST_CALL_TRANSACTION + 2, Parcel.obtain(), Parcel.obtain(), 0));
        assertEquals(List.of(), stub.calls);
    }
}
