/*
 * Download failure that can be sent across processes as a parcel holding its error code and
 * message.
 */
package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download failure with an error code; the parcel carries the code and the message.
 */
public class DownloadException extends Exception implements Parcelable {

    public static final Parcelable.Creator<DownloadException> CREATOR = new Parcelable.Creator<DownloadException>() {
        @Override
        public DownloadException createFromParcel(Parcel in) {
            // Reads the code before the message, the order writeToParcel writes them; no cause
            // crosses, and the receiver's copy carries its own stack trace.
            return new DownloadException(in.readInt(), in.readString());
        }

        @Override
        public DownloadException[] newArray(int size) {
            return new DownloadException[size];
        }
    };

    /**
     * Set once in the constructor and carried through the parcel.
     */
    private final int errorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(getMessage());
    }
}
