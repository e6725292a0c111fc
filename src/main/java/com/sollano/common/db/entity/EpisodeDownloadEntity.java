/*
 * Room entity for one downloaded episode. Fields marked @Ignore are not columns; they only carry
 * runtime state such as progress, speed and selection, so they reset to their defaults whenever a
 * row is read back.
 */
package com.sollano.common.db.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class EpisodeDownloadEntity {

    /**
     * If this is left at 0 on insert, Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public long downloadId;
    public int videoId;
    public String albumTitle;
    public String albumImage;
    public long totalLength;
    public long playProgress;
    public int episodeIndex;
    public String sourceWebUrl;
    public String title;
    public String image;
    public String url;
    @Ignore
    public int errorCode;
    @Ignore
    public float percentDownloaded;
    @Ignore
    public long albumTotalLength;
    @Ignore
    public boolean isSelected;
    @Ignore
    public long speed;
    @Ignore
    public int status;
    @Ignore
    public long totalOffset;
    @Ignore
    public int albumCount;
    //分类
    public Integer category = 0;
    //m3u8总大小
    public Integer allM3u8Size = 0;
    //是否是m3u8源
    public Integer isM3u8Source = 0;
}
