package com.tormeria.download.downloader.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One byte range of an MP4 download: totalOffset is the next byte to fetch, totalLength the range end.
 */
@Entity
public class RxBreakPoint {
    @PrimaryKey(autoGenerate = true)
    public long _id;
    public long downloadId;
    public long totalOffset;
    public long totalLength;
}
