/*
 * Sends a byte count across a binder and brings back an int answer. The Proxy writes the count as
 * a long under transaction 1. The Stub on the owning side reads it, calls its own readBytes and
 * replies with a status header followed by the int. asInterface returns the Stub itself for a
 * same-process binder and a Proxy otherwise. The code, the descriptor and the value order must
 * match on both sides.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract telling a handler how many bytes were read.
 */
public interface IReadBytesAidlHandler extends IInterface {

    /**
     * The argument crosses as a long and the answer as an int, so a Proxy caller gets exactly the
     * int the owner returned.
     */
    int readBytes(long count) throws RemoteException;

    abstract class Stub extends Binder implements IReadBytesAidlHandler {

        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IReadBytesAidlHandler";

        public Stub() {
            // Lets queryLocalInterface find this object, so asInterface can return it directly
            // in-process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IReadBytesAidlHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if ((localInterface == null) || !(localInterface instanceof IReadBytesAidlHandler)) {
                    // No matching local interface means the binder belongs elsewhere, and calls
                    // must be marshalled.
                    return new IReadBytesAidlHandler.Stub.Proxy(binder);
                }
                return (IReadBytesAidlHandler) localInterface;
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
                    // A mismatched interface token throws SecurityException here, before readBytes
                    // is called.
                    data.enforceInterface(DESCRIPTOR);
                    int read = readBytes(data.readLong());
                    // The header precedes the int because the Proxy reads the status first;
                    // readBytes(4096) sends the token and 4096 and gets back the header and the
                    // result.
                    reply.writeNoException();
                    reply.writeInt(read);
                    result = true;
                    break;
                case INTERFACE_TRANSACTION:
                    // Replies to the standard descriptor query with this interface's token.
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        private static class Proxy implements IReadBytesAidlHandler {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int readBytes(long count) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                int result;
                try {
                    parcel1.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel1.writeLong(count);
                    // Synchronous call: returns only after the owner has written parcel2.
                    mRemote.transact(1, parcel1, parcel2, 0);
                    // Rethrows any exception reported in the reply, so readInt only runs on a
                    // clean status.
                    parcel2.readException();
                    result = parcel2.readInt();
                } finally {
                    // Parcels are recycled in finally so a failed call still returns them to the
                    // pool.
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }
        }
    }
}
