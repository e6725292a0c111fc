/*
 * Room entity, with its table named after the class, holding a version string per `videoId`.
 */
package com.pridario.xxys.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class VideoVersionEntity {
    @PrimaryKey
    public long videoId;
    public String version;
}
