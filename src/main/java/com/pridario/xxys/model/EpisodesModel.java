/*
 * Parcelable episode entry with a title, a URL and a playing flag, so it can be put in a `Bundle`
 * or `Intent` and rebuilt on the other side.
 */
package com.pridario.xxys.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodesModel implements Parcelable {
    public String title;
    public String url;
    public boolean isPlaying;

    public EpisodesModel() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        // `Parcel` is written here without a boolean, so the flag is stored as one byte: 1 for
        // true, 0 for false.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields must be read in the same order `writeToParcel` wrote them (title, url, flag), or the
     * values shift into the wrong fields.
     */
    public EpisodesModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.isPlaying = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EpisodesModel> CREATOR = new Parcelable.Creator<EpisodesModel>() {
        @Override
        public EpisodesModel createFromParcel(Parcel source) {
            return new EpisodesModel(source);
        }

        @Override
        public EpisodesModel[] newArray(int size) {
            return new EpisodesModel[size];
        }
    };
}
