/*
 * AIDL-style binder contract with one call, isRunning, sent as transaction code 1. Stub is the
 * receiving side: subclasses implement isRunning, and onTransact replies with a no-exception
 * header and an int. Proxy is the calling side: it writes the interface token and reads the reply
 * in the same order. asInterface chooses between them, returning the local Stub when the binder
 * carries this descriptor in process and a Proxy otherwise.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract asking whether a task is still running.
 */
public interface IDownloadRunningAidlChecker extends IInterface {

    boolean isRunning() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadRunningAidlChecker {

        /**
         * Both sides must use this exact string, since the proxy's token is checked against it.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadRunningAidlChecker";

        public Stub() {
            // Attaching makes queryLocalInterface return this stub, so callers in the same process
            // skip parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadRunningAidlChecker asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A local interface of another type also falls back to a Proxy.
                if ((localInterface == null) || !(localInterface instanceof IDownloadRunningAidlChecker)) {
                    return new IDownloadRunningAidlChecker.Stub.Proxy(binder);
                }
                return (IDownloadRunningAidlChecker) localInterface;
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
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    boolean running = isRunning();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0. Proxy treats any non-zero value as
                    // true.
                    reply.writeInt(running ? 1 : 0);
                    result = true;
                    break;
                case INTERFACE_TRANSACTION:
                    // Answers the standard descriptor query without needing a token.
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                default:
                    // Unknown codes go to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        private static class Proxy implements IDownloadRunningAidlChecker {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                boolean result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so the reply is filled when transact
                    // returns.
                    mRemote.transact(1, parcel1, parcel2, 0);
                    // Rethrows an exception the remote side wrote before the result is read.
                    parcel2.readException();
                    result = parcel2.readInt() != 0;
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }
        }
    }
}
