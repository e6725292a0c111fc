/*
 * A genre passed between screens as a Parcelable: writeToParcel writes name, id and genre_id, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.pridario.xxys.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre as VideoListActivity receives it (intent extra "genre"): its name, id and genre_id.
 */
public class Genre implements Parcelable {
    public String name;
    public int id;
    public int genre_id;

    public Genre(String name, int id, int genre_id) {
        this.name = name;
        this.id = id;
        this.genre_id = genre_id;
    }

    protected Genre(Parcel in) {
        // The reads must follow the write order; swapping the two ints would silently exchange id
        // and genre_id.
        this(in.readString(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(genre_id);
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
