package com.sollano.common.db.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index makes a repeated keyword conflict; under SearchKeywordsDao's REPLACE the old
 * row is removed and the new one stored.
 */
@Entity(tableName = "searchKeywords", indices = {@Index(value = {"keywords"}, unique = true)})
public class SearchKeywords {
    @PrimaryKey(autoGenerate = true)
    private long timestamp;
    private String keywords;

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
}
