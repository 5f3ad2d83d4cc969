/*
 * Exchanges a list of URLs and a yes/no answer across a Binder boundary. asInterface gives either
 * the local Stub or a Proxy around a remote IBinder. The Proxy sends code 1 with a string list or
 * code 2 with no arguments, and Stub.onTransact decodes each code and calls the abstract method.
 * For code 2 the boolean travels back as an int written after the empty-exception header, so the
 * Proxy calls readException before readInt.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDownloadForbiddenAidlCallback extends IInterface {

    void reportForbiddenUrls(List<String> orphanUrls) throws RemoteException;

    boolean isForbidden() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadForbiddenAidlCallback {

        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadForbiddenAidlCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if ((localInterface == null) || !(localInterface instanceof IDownloadForbiddenAidlCallback)) {
                    return new IDownloadForbiddenAidlCallback.Stub.Proxy(binder);
                }
                return (IDownloadForbiddenAidlCallback) localInterface;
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
                    // createStringArrayList reads the list in the form writeStringList produced; a
                    // null list sent by the Proxy arrives as null and an empty list as an empty
                    // ArrayList.
                    reportForbiddenUrls(data.createStringArrayList());
                    reply.writeNoException();
                    result = true;
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isForbidden = isForbidden();
                    reply.writeNoException();
                    // Written after the exception header because the Proxy reads the header first
                    // and then this int, 1 for true and 0 for false.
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

        private static class Proxy implements IDownloadForbiddenAidlCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void reportForbiddenUrls(List<String> orphanUrls) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeStringList records a null list itself, so no separate presence int is
                    // written as in the listener interface.
                    parcel1.writeStringList(orphanUrls);
                    mRemote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public boolean isForbidden() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                boolean result = true;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 2 selects isForbidden in the Stub; the request carries only the token.
                    mRemote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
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
