/*
 * Room entity stored in historyBean, one row per album, holding title, image, an episode number,
 * progress text and a play time behind getters and setters.
 */
package com.sollano.common.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "historyBean")
public class HistoryBean {
    /**
     * As the key, a second insert for the same albumId replaces the first under HistoryDao's
     * REPLACE strategy.
     */
    @PrimaryKey
    private int albumId;
    private String albumTitle;
    private String albumImg;
    private int episodes;
    private String playbackProgress;
    /**
     * Boxed so it can be NULL; HistoryDao sorts and trims by it, and deleteBatch never picks a row
     * whose value is NULL.
     */
    private Long playTimestamp;

    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public String getAlbumImg() { return albumImg; }
    public void setAlbumImg(String albumImg) { this.albumImg = albumImg; }
    public int getEpisodes() { return episodes; }
    public void setEpisodes(int episodes) { this.episodes = episodes; }
    public String getPlaybackProgress() { return playbackProgress; }
    public void setPlaybackProgress(String playbackProgress) { this.playbackProgress = playbackProgress; }
    public Long getPlayTimestamp() { return playTimestamp; }
    public void setPlayTimestamp(Long playTimestamp) { this.playTimestamp = playTimestamp; }
}
