package com.tormeria.download.downloader;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One download in rxdl.db, also posted on EventBus as its progress. The @Ignore fields live only
 * in memory.
 */
@Entity
public class RxTask {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String url;
    public String fileName;
    public String parentPath;
    public long totalLength;
    public long totalOffset;
    public String md5;
    public RxStatus status = RxStatus.IDLE;
    public Integer isM3u8Source;
    public Integer m3u8Size = 0;
    public Integer currentM3u8Size = 0;
    public String sourceWebUrl;
    public Float percentDownloaded = 0f;
    @Ignore
    public long speed;
    @Ignore
    public int errorCode;
    @Ignore
    public long breakPointId;
}
