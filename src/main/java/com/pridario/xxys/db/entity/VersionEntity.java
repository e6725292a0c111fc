/*
 * Room entity, with its table named after the class, storing one version number per `type` key.
 */
package com.pridario.xxys.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class VersionEntity {
    @PrimaryKey
    public int type;
    public long version = 0;
}
