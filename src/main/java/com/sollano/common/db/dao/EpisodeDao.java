/*
 * Room DAO over EpisodeDownloadEntity: insert, update and delete whole rows, and find rows by
 * download id, video id, episode index, source web URL and the isM3u8Source flag, which queries
 * pass as an int.
 */
package com.sollano.common.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sollano.common.db.entity.EpisodeDownloadEntity;

import java.util.List;

@Dao
public interface EpisodeDao {
    /**
     * REPLACE: a row whose primary key already exists is deleted and the new one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EpisodeDownloadEntity episode);

    /**
     * Update and Delete match rows by primary key; an entity with no stored row changes nothing.
     */
    @Update
    void update(EpisodeDownloadEntity episode);

    @Delete
    void delete(EpisodeDownloadEntity episode);

    /**
     * Null when no row has this downloadId; if several do, the first is returned.
     */
    @Query("SELECT * FROM EpisodeDownloadEntity WHERE downloadId = :downloadId")
    EpisodeDownloadEntity queryEpisode(long downloadId);

    /**
     * Every row, with no order given.
     */
    @Query("SELECT * FROM EpisodeDownloadEntity")
    List<EpisodeDownloadEntity> queryEpisodes();

    /**
     * isM3u8Source is compared as an int; the M3u8 queries below fix it at 1.
     */
    @Query("SELECT * FROM EpisodeDownloadEntity WHERE videoId = :videoId AND isM3u8Source = :isM3u8Source")
    List<EpisodeDownloadEntity> queryEpisodes(int videoId, int isM3u8Source);

    /**
     * All of one video's rows, whatever their source kind.
     */
    @Query("SELECT * FROM EpisodeDownloadEntity WHERE videoId = :videoId")
    List<EpisodeDownloadEntity> queryEpisodesAll(int videoId);

    @Query("SELECT * FROM EpisodeDownloadEntity WHERE sourceWebUrl = :sourceWebUrl AND videoId = :videoId AND isM3u8Source = 1")
    List<EpisodeDownloadEntity> queryEpisodesM3u8(String sourceWebUrl, int videoId);

    /**
     * The single-row form of queryEpisodesM3u8, narrowed by episodeIndex; null when nothing
     * matches.
     */
    @Query("SELECT * FROM EpisodeDownloadEntity WHERE sourceWebUrl = :sourceWebUrl AND videoId = :videoId AND episodeIndex = :episodeIndex AND isM3u8Source = 1")
    EpisodeDownloadEntity queryEpisodeM3u8(String sourceWebUrl, int videoId, int episodeIndex);

    /**
     * The source kind comes from the isM3u8Source argument rather than being fixed.
     */
    @Query("SELECT * FROM EpisodeDownloadEntity WHERE videoId = :videoId AND episodeIndex = :episodeIndex AND isM3u8Source = :isM3u8Source")
    EpisodeDownloadEntity queryEpisodeMP4(int videoId, int episodeIndex, int isM3u8Source);

    /**
     * Changes only allM3u8Size, leaving the rest of the row; an unknown downloadId updates no row.
     */
    @Query("UPDATE EpisodeDownloadEntity SET allM3u8Size = :length WHERE downloadId = :downloadId")
    void updateM3u8Length(long downloadId, long length);
}
