/*
 * Room entity for a favorite: a generated _id key plus the vid that FavoriteDao searches by, a
 * name, a Date and a picture string, all behind plain getters and setters.
 */
package com.sollano.common.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class FavoriteEntity {
    /**
     * Left at 0, the database generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int _id;
    private Integer vid;
    private String name;
    private Date data;
    private String pic;

    public int get_id() { return _id; }
    public void set_id(int _id) { this._id = _id; }
    public Integer getVid() { return vid; }
    public void setVid(Integer vid) { this.vid = vid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Date getData() { return data; }
    public void setData(Date data) { this.data = data; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
}
