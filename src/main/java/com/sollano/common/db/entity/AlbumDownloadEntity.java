/*
 * Room table with one row per videoId, holding a download id, title and image.
 */
package com.sollano.common.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AlbumDownloadEntity {
    @PrimaryKey
    public int videoId;
    public long downloadId;
    public String title;
    public String image;
}
