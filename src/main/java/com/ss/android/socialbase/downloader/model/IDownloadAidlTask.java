/*
 * Lets one process read a download task that lives in another, one binder transaction per getter.
 * The Stub, subclassed on the owning side, answers codes 1 to 9 by calling its own getters. Code 1
 * sends the DownloadInfo by value as a parcel. Codes 2 to 9 send each part as a binder, so later
 * calls on that part go to wherever the part lives. The Proxy, used on the asking side, sends the
 * matching code and turns each returned binder back into an interface with that interface's
 * asInterface. Codes follow the getters' declaration order, and Stub and Proxy must agree on every
 * one.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningAidlChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadValueAidlProvider;
import com.ss.android.socialbase.downloader.aidl.IReadBytesAidlHandler;

/**
 * Binder contract for a whole download task: its info and each of its parts, the parts returned
 * as binders.
 */
public interface IDownloadAidlTask extends IInterface {

    /**
     * Through a Proxy the caller gets a fresh copy built from the parcel, so its setters do not
     * reach the owner's DownloadInfo; in-process the Stub's own object comes back.
     */
    DownloadInfo getInfo() throws RemoteException;

    /**
     * Each part getter returns null when the owner's task has no such part; the reply then carries
     * a null binder.
     */
    IReadBytesAidlHandler getReadBytesHandler() throws RemoteException;

    IDownloadAidlListener getMainThreadListener() throws RemoteException;

    IDownloadAidlListener getSubThreadListener() throws RemoteException;

    IDownloadAidlListener getExtraMainThreadListener() throws RemoteException;

    IDownloadRunningAidlChecker getRunningChecker() throws RemoteException;

    IDownloadTaskEventAidlListener getTaskEventListener() throws RemoteException;

    IDownloadForbiddenAidlHandler getForbiddenHandler() throws RemoteException;

    IDownloadValueAidlProvider getValueProvider() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadAidlTask {

        /**
         * Sent as the interface token with every Proxy request and checked by enforceInterface, so
         * both sides must use this exact string.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlTask";

        public Stub() {
            // Registering makes queryLocalInterface return this object, so in-process callers skip
            // marshalling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadAidlTask asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // Any binder without a matching local interface, such as one from another process,
                // is wrapped in a Proxy.
                if ((localInterface == null) || !(localInterface instanceof IDownloadAidlTask)) {
                    return new IDownloadAidlTask.Stub.Proxy(binder);
                }
                // Same-process case: the caller gets the Stub itself, and calls run directly with
                // no parcels.
                return (IDownloadAidlTask) localInterface;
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
                    // A request whose interface token differs from DESCRIPTOR makes this throw
                    // SecurityException before any getter runs.
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo info = getInfo();
                    // The status header goes first because the Proxy's readException reads it
                    // before any value.
                    reply.writeNoException();
                    if (info != null) {
                        // A presence marker comes before the fields: 1 followed by DownloadInfo's
                        // eight values, or just 0 for no info, which the Proxy turns into null.
                        reply.writeInt(1);
                        // Writes the fields directly, so the Proxy must read them back with
                        // DownloadInfo.CREATOR in the same order.
                        info.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    result = true;
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // From here on, each code sends one part as a binder, which lets the peer call
                    // the part where it lives instead of getting a copy.
                    IReadBytesAidlHandler part2 = getReadBytesHandler();
                    reply.writeNoException();
                    // Each part goes back as its binder, or a null binder when the task has none.
                    reply.writeStrongBinder(part2 != null ? part2.asBinder() : null);
                    result = true;
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 3, 4 and 5 share a type and differ only in which listener they fetch,
                    // so swapping two codes would silently swap the listeners.
                    IDownloadAidlListener part3 = getMainThreadListener();
                    reply.writeNoException();
                    reply.writeStrongBinder(part3 != null ? part3.asBinder() : null);
                    result = true;
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    IDownloadAidlListener part4 = getSubThreadListener();
                    reply.writeNoException();
                    reply.writeStrongBinder(part4 != null ? part4.asBinder() : null);
                    result = true;
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    IDownloadAidlListener part5 = getExtraMainThreadListener();
                    reply.writeNoException();
                    reply.writeStrongBinder(part5 != null ? part5.asBinder() : null);
                    result = true;
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 6; each case number here must equal the one the Proxy passes to
                    // transact for the same getter.
                    IDownloadRunningAidlChecker part6 = getRunningChecker();
                    reply.writeNoException();
                    reply.writeStrongBinder(part6 != null ? part6.asBinder() : null);
                    result = true;
                    break;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    IDownloadTaskEventAidlListener part7 = getTaskEventListener();
                    reply.writeNoException();
                    reply.writeStrongBinder(part7 != null ? part7.asBinder() : null);
                    result = true;
                    break;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 8, the forbidden handler, goes back the same way as the other parts.
                    IDownloadForbiddenAidlHandler part8 = getForbiddenHandler();
                    reply.writeNoException();
                    reply.writeStrongBinder(part8 != null ? part8.asBinder() : null);
                    result = true;
                    break;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 9 is the last part; a new getter would need a new code in both this
                    // switch and the Proxy.
                    IDownloadValueAidlProvider part9 = getValueProvider();
                    reply.writeNoException();
                    reply.writeStrongBinder(part9 != null ? part9.asBinder() : null);
                    result = true;
                    break;
                // Standard descriptor query, answered with this interface's token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                default:
                    // Unknown codes fall to Binder, which handles its own system codes and returns
                    // false for the rest.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        private static class Proxy implements IDownloadAidlTask {

            /**
             * Binder of the owning Stub, used for every transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public DownloadInfo getInfo() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                DownloadInfo result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Two-way call with flags 0: it blocks until the owner has written the reply
                    // and throws RemoteException if the binder fails.
                    mRemote.transact(1, parcel1, parcel2, 0);
                    // Consumes the status header and rethrows any exception the owner's side
                    // reported, so the value is read only after a clean status.
                    parcel2.readException();
                    // Reads the presence marker first: for 0 it returns null and reads nothing
                    // more, for 1 it rebuilds a new DownloadInfo from the fields that follow.
                    result = parcel2.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(parcel2) : null;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IReadBytesAidlHandler getReadBytesHandler() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IReadBytesAidlHandler result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 2 must match the Stub's case for the read-bytes handler.
                    mRemote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    // A null binder gives null; otherwise asInterface returns the handler object
                    // itself if it lives in this process, or a Proxy if not.
                    result = IReadBytesAidlHandler.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IDownloadAidlListener getMainThreadListener() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IDownloadAidlListener result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 3 fetches the main-thread listener.
                    mRemote.transact(3, parcel1, parcel2, 0);
                    parcel2.readException();
                    // Same marshalling as code 2; across the part getters only the code and the
                    // interface type change.
                    result = IDownloadAidlListener.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IDownloadAidlListener getSubThreadListener() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IDownloadAidlListener result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(4, parcel1, parcel2, 0);
                    parcel2.readException();
                    // Comes back as the same binder type as the main-thread listener; only code 4
                    // tells them apart.
                    result = IDownloadAidlListener.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IDownloadAidlListener getExtraMainThreadListener() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IDownloadAidlListener result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 5, the extra main-thread listener, the third of the three same-typed
                    // listeners.
                    mRemote.transact(5, parcel1, parcel2, 0);
                    parcel2.readException();
                    result = IDownloadAidlListener.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IDownloadRunningAidlChecker getRunningChecker() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IDownloadRunningAidlChecker result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(6, parcel1, parcel2, 0);
                    parcel2.readException();
                    // A missing checker comes back as null, which callers must allow for.
                    result = IDownloadRunningAidlChecker.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IDownloadTaskEventAidlListener getTaskEventListener() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IDownloadTaskEventAidlListener result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(7, parcel1, parcel2, 0);
                    parcel2.readException();
                    // Code 7 rebuilds the task-event listener binder as its interface.
                    result = IDownloadTaskEventAidlListener.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IDownloadForbiddenAidlHandler getForbiddenHandler() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IDownloadForbiddenAidlHandler result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(8, parcel1, parcel2, 0);
                    parcel2.readException();
                    // Forbidden handler via code 8, with the same null and same-process handling
                    // as the other parts.
                    result = IDownloadForbiddenAidlHandler.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }

            @Override
            public IDownloadValueAidlProvider getValueProvider() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                IDownloadValueAidlProvider result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(9, parcel1, parcel2, 0);
                    parcel2.readException();
                    // The value provider arrives as a binder, so each provide call on it is a
                    // further transaction to wherever the provider lives.
                    result = IDownloadValueAidlProvider.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }
        }
    }
}
