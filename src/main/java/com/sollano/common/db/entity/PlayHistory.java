/*
 * Room row in playHistory that holds one resume position per videoId, which is its primary key.
 */
package com.sollano.common.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "playHistory")
public class PlayHistory {
    @PrimaryKey
    public int videoId;
    public int episode;
    public int sourceIndex;
    public long progress;
}
