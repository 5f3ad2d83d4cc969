/*
 * Holds one download's identity and progress and copies it across processes as a parcel. The id,
 * url and name are fixed at construction. Status, byte counts, chunk count and network quality are
 * set later through setters. All eight values travel in writeToParcel's order.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of one download. G(), as(), g(), f() and I() are the names other parts of the project
 * call: total bytes, chunk count, url, name and network quality.
 */
public class DownloadInfo implements Parcelable {

    /**
     * Statuses other than downloading are negative; a new object starts at 0, which none of these
     * constants names.
     */
    public static final int STATUS_DOWNLOADING = 4;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_SUCCESSED = -3;

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            // Constructor fields come first, then the rest, matching writeToParcel field for
            // field; reordering one side alone shifts every later read.
            DownloadInfo info = new DownloadInfo(in.readInt(), in.readString(), in.readString());
            // The creator is nested in this class, so it sets the private fields directly without
            // setters.
            info.status = in.readInt();
            info.curBytes = in.readLong();
            info.totalBytes = in.readLong();
            info.chunkCount = in.readInt();
            info.networkQuality = in.readString();
            return info;
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    private final int id;
    private final String url;
    private final String name;
    private int status;
    /**
     * Both byte counts start at 0, and nothing here keeps curBytes within totalBytes.
     */
    private long curBytes;
    private long totalBytes;
    private int chunkCount;
    /**
     * May stay null; Parcel's string methods carry null through, so I() can return null on the
     * receiving side.
     */
    private String networkQuality;

    public DownloadInfo(int id, String url, String name) {
        this.id = id;
        this.url = url;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    /** Total bytes. */
    public long G() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /** Chunk count. */
    public int as() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    /** Url. */
    public String g() {
        return url;
    }

    /** Name. */
    public String f() {
        return name;
    }

    /** Network quality. */
    public String I() {
        return networkQuality;
    }

    public void setNetworkQuality(String networkQuality) {
        this.networkQuality = networkQuality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For id 5 the parcel holds 5, url, name, status, curBytes, totalBytes, chunkCount and
        // networkQuality, in that order.
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeLong(curBytes);
        dest.writeLong(totalBytes);
        dest.writeInt(chunkCount);
        dest.writeString(networkQuality);
    }
}
