/*
 * Binder contract for one task-event call, code 1, carrying an optional DownloadInfo, an optional
 * DownloadException and an int event. Proxy writes each optional object as a flag: 1 followed by
 * the parcelled object, or 0 alone, then the event. Stub reads the same sequence back and calls
 * onTaskEvent on the receiving side. asInterface returns the in-process Stub when the descriptor
 * matches locally, and a Proxy otherwise.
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
 * Binder contract for task events; info and exception each carry their own null flag.
 */
public interface IDownloadTaskEventAidlListener extends IInterface {

    void onTaskEvent(DownloadInfo downloadInfo, DownloadException downloadException, int event) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadTaskEventAidlListener {

        /**
         * The token check passes only when both sides use this exact string.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadTaskEventAidlListener";

        public Stub() {
            // Lets same-process callers get this object directly through asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadTaskEventAidlListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // Any binder without a matching local object is treated as remote.
                if ((localInterface == null) || !(localInterface instanceof IDownloadTaskEventAidlListener)) {
                    return new IDownloadTaskEventAidlListener.Stub.Proxy(binder);
                }
                return (IDownloadTaskEventAidlListener) localInterface;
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
                    // A token mismatch throws before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the Proxy's write order: info, exception, event.
                    onTaskEvent(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? DownloadException.CREATOR.createFromParcel(data) : null, data.readInt());
                    // Proxy's readException then finds no error header.
                    reply.writeNoException();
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

        private static class Proxy implements IDownloadTaskEventAidlListener {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onTaskEvent(DownloadInfo downloadInfo, DownloadException downloadException, int event) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // 1 marks a parcelled info that follows; 0 stands for null with nothing after
                    // it.
                    if (downloadInfo != null) {
                        parcel1.writeInt(1);
                        downloadInfo.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // The same flag scheme applies to the exception.
                    if (downloadException != null) {
                        parcel1.writeInt(1);
                        downloadException.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // The event goes last, matching the Stub's third read.
                    parcel1.writeInt(event);
                    // Flags 0 waits for the receiver to finish onTaskEvent.
                    mRemote.transact(1, parcel1, parcel2, 0);
                    // Rethrows any exception the receiver wrote into the reply.
                    parcel2.readException();
                } finally {
                    // The finally block recycles both parcels even when transact throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
