package com.tormeria.download.downloader.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The single row (id 1) saying whether downloads may use mobile data.
 */
@Entity
public class RxNetConfig {
    @PrimaryKey
    public int id = 1;
    public Boolean isAllowMobileDownload;
}
