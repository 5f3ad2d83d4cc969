/*
 * Makes one synchronous call that hands a callback binder to the other side and gets a boolean
 * back. The Proxy writes the callback's binder and sends code 1. Stub.onTransact reads the binder
 * back, converts it with IDownloadForbiddenAidlCallback.Stub.asInterface, passes the result to the
 * abstract checkForbidden and returns the boolean as a 1/0 int after the empty-exception header.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadForbiddenAidlHandler extends IInterface {

    boolean checkForbidden(IDownloadForbiddenAidlCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadForbiddenAidlHandler {

        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadForbiddenAidlHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if ((localInterface == null) || !(localInterface instanceof IDownloadForbiddenAidlHandler)) {
                    return new IDownloadForbiddenAidlHandler.Stub.Proxy(binder);
                }
                return (IDownloadForbiddenAidlHandler) localInterface;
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
                    data.enforceInterface(DESCRIPTOR);
                    // When the callback lives in another process, asInterface yields a callback
                    // Proxy, so calls the implementation makes on it are further Binder
                    // transactions back to the caller; a null binder yields null.
                    boolean isForbidden = checkForbidden(IDownloadForbiddenAidlCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isForbidden ? 1 : 0);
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

        private static class Proxy implements IDownloadForbiddenAidlHandler {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean checkForbidden(IDownloadForbiddenAidlCallback callback) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                boolean result = true;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder and arrives as null; otherwise its
                    // binder is sent, so the receiving side holds a reference to the caller's
                    // object rather than a copy.
                    parcel1.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 written by the Stub.
                    result = parcel2.readInt() != 0;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }
        }
    }
}
