/*
 * Carries download lifecycle callbacks across a Binder boundary. A caller gets an
 * IDownloadAidlListener from asInterface, which is either the local Stub itself or a Proxy around
 * a remote IBinder. Each Proxy method writes the interface token and a presence flag plus the
 * parcelled DownloadInfo into a request parcel, then sends it under a fixed transaction code. The
 * retry, failure and retry-delay events also carry a DownloadException. On the receiving side
 * Stub.onTransact checks the token, rebuilds the arguments in the same order and dispatches to the
 * abstract method a subclass implements, so Proxy and switch must change together.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Implementers receive one call per download event; when reached through a Proxy, each call can
 * throw RemoteException, for example when the other process has died.
 */
public interface IDownloadAidlListener extends IInterface {

    void onPrepare(DownloadInfo downloadInfo) throws RemoteException;

    void onRetry(DownloadInfo downloadInfo, DownloadException exception) throws RemoteException;

    void onSuccess(DownloadInfo downloadInfo) throws RemoteException;

    void onFailed(DownloadInfo downloadInfo, DownloadException exception) throws RemoteException;

    void onFirstStart(DownloadInfo downloadInfo) throws RemoteException;

    void onRetryDelay(DownloadInfo downloadInfo, DownloadException exception) throws RemoteException;

    void onCanceled(DownloadInfo downloadInfo) throws RemoteException;

    void onPause(DownloadInfo downloadInfo) throws RemoteException;

    void onStart(DownloadInfo downloadInfo) throws RemoteException;

    void onProgress(DownloadInfo downloadInfo) throws RemoteException;

    void onFirstSuccess(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Receiving-side base class: a subclass implements the callback methods and hands this object
     * as an IBinder to the other side, and incoming transactions are decoded here and routed to
     * those methods.
     */
    abstract class Stub extends Binder implements IDownloadAidlListener {

        /**
         * Token written first by every Proxy call and checked by enforceInterface on arrival; both
         * ends use this same constant, and a mismatch makes enforceInterface throw a
         * SecurityException instead of dispatching.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlListener";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, letting same-process callers use it directly without any parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns an IBinder into a listener: null gives null, a binder whose local interface is
         * registered under DESCRIPTOR in this process yields that object itself, and any other
         * binder is wrapped in a new Proxy that marshals each call.
         */
        public static IDownloadAidlListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if ((localInterface == null) || !(localInterface instanceof IDownloadAidlListener)) {
                    return new IDownloadAidlListener.Stub.Proxy(binder);
                }
                return (IDownloadAidlListener) localInterface;
            }
        }

        /**
         * The Stub is its own binder, so handing out asBinder() hands out this very object.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each numbered case mirrors one Proxy method: check the token, read a 1/0 presence int
         * before each Parcelable so a null argument comes back as null, call the implementation,
         * then write the empty-exception header that the Proxy's readException consumes. Returning
         * true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Example: onPrepare(null) on a Proxy writes only the int 0 after the token,
                    // so readInt() returns 0 and the implementation receives null without any
                    // DownloadInfo being decoded.
                    onPrepare(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onFirstStart(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onCanceled(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    onPause(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // With two arguments, the order of reads must match the write order in Proxy:
                    // DownloadInfo first, then DownloadException. Reading them the other way round
                    // would misread the parcel.
                    onRetry(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? DownloadException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    onStart(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    onProgress(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    onFirstSuccess(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 10 and 11 use the same two-argument layout as code 6: DownloadInfo
                    // flag and body, then exception flag and body.
                    onFailed(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? DownloadException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    onRetryDelay(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? DownloadException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Descriptor queries are answered without enforceInterface, because the caller may
                // not know the descriptor yet.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes other than 1 to 11 and INTERFACE_TRANSACTION go to Binder.onTransact,
                    // which handles the framework's own codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDownloadAidlListener {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so passing this listener on
                // forwards the original endpoint.
                return mRemote;
            }

            @Override
            public void onPrepare(DownloadInfo downloadInfo) throws RemoteException {
                // parcel1 is the request and parcel2 the reply; both come from Parcel's pool and
                // are recycled once in the finally block, even when transact or readException
                // throws.
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // The token goes first because Stub.onTransact calls enforceInterface before
                    // reading anything else.
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        // The 1 or 0 tells the Stub whether a DownloadInfo follows; for null
                        // nothing else is written, so the Stub must not try to decode an object.
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 1 selects case 1, onPrepare, in Stub.onTransact; flags 0 makes the call
                    // synchronous, so this thread waits until the remote method returns, and
                    // transact throws a RemoteException such as DeadObjectException if the remote
                    // process is gone.
                    mRemote.transact(1, parcel1, parcel2, 0);
                    // Rethrows an exception the remote side recorded in the reply; after
                    // writeNoException it only reads the empty header and returns normally.
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onSuccess(DownloadInfo downloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 2 pairs with case 2, onSuccess; codes follow the switch, not the order
                    // in which the interface declares its methods.
                    mRemote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onFirstStart(DownloadInfo downloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 3 pairs with case 3, onFirstStart.
                    mRemote.transact(3, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onCanceled(DownloadInfo downloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 4 pairs with case 4, onCanceled.
                    mRemote.transact(4, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onPause(DownloadInfo downloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 5 pairs with case 5, onPause.
                    mRemote.transact(5, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onRetry(DownloadInfo downloadInfo, DownloadException exception) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // The exception carries its own null flag, so each of the two arguments can
                    // be null on its own.
                    if (exception != null) {
                        parcel1.writeInt(1);
                        exception.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 6 pairs with case 6, onRetry, even though the interface declares
                    // onRetry second.
                    mRemote.transact(6, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onStart(DownloadInfo downloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 7 pairs with case 7, onStart.
                    mRemote.transact(7, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 8 pairs with case 8, onProgress.
                    mRemote.transact(8, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onFirstSuccess(DownloadInfo downloadInfo) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 9 pairs with case 9, onFirstSuccess.
                    this.mRemote.transact(9, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onFailed(DownloadInfo downloadInfo, DownloadException exception) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (exception != null) {
                        parcel1.writeInt(1);
                        exception.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 10 pairs with case 10, onFailed, which reads the two flagged arguments
                    // in the order written above.
                    mRemote.transact(10, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void onRetryDelay(DownloadInfo downloadInfo, DownloadException exception) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (exception != null) {
                        parcel1.writeInt(1);
                        exception.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 11 pairs with case 11, onRetryDelay.
                    mRemote.transact(11, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }

    }

}
