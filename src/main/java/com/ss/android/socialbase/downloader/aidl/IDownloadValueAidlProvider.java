/*
 * Carries a two-int-to-long query across a binder. The caller-side Proxy packs the key and the
 * index into a parcel and sends transaction 1. The Stub, subclassed on the owning side, unpacks
 * them, calls its own provide and writes the long back. asInterface picks between the two: the
 * Stub object itself when the binder lives in this process, otherwise a Proxy around it. Both
 * sides must agree on the descriptor, the code and the order of values in each parcel.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract providing a long value for two int keys.
 */
public interface IDownloadValueAidlProvider extends IInterface {

    /**
     * On a Proxy each call blocks for a binder round trip, and a failed transport shows up as
     * RemoteException.
     */
    long provide(int key, int index) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadValueAidlProvider {

        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadValueAidlProvider";

        public Stub() {
            // Registering the descriptor makes queryLocalInterface on this binder return this
            // object, which is how asInterface spots a same-process caller and skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadValueAidlProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if ((localInterface == null) || !(localInterface instanceof IDownloadValueAidlProvider)) {
                    // A binder from another process has no local interface, so its calls are
                    // marshalled by a Proxy.
                    return new IDownloadValueAidlProvider.Stub.Proxy(binder);
                }
                return (IDownloadValueAidlProvider) localInterface;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                case 1:
                    // A request whose interface token is not this descriptor makes
                    // enforceInterface throw SecurityException before provide runs.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy writes them.
                    long value = provide(data.readInt(), data.readInt());
                    // The status header must come before the long, since the Proxy's readException
                    // consumes it before readLong; for provide(3, 7) the request holds the token,
                    // 3 and 7, and the reply holds the header and the long.
                    reply.writeNoException();
                    reply.writeLong(value);
                    result = true;
                    break;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        private static class Proxy implements IDownloadValueAidlProvider {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public long provide(int key, int index) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                long result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel1.writeInt(key);
                    parcel1.writeInt(index);
                    // Flags 0 makes this a two-way call: the thread waits until the Stub has
                    // filled parcel2.
                    mRemote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    result = parcel2.readLong();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }
        }
    }
}
