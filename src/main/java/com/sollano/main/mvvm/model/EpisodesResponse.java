/*
 * Holds one episode's title and link and makes it Parcelable so it can be passed in Android
 * Bundles and Intents. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order: title, then url.
 */
package com.sollano.main.mvvm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <功能描述>视频详情--剧集
 */
public class EpisodesResponse implements Parcelable {

    public String title; //标题
    public String url; //链接

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EpisodesResponse() {}

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Swapping these two reads would
     * silently swap title and url.
     */
    protected EpisodesResponse(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<EpisodesResponse> CREATOR = new Parcelable.Creator<EpisodesResponse>() {
        @Override
        public EpisodesResponse createFromParcel(Parcel source) {
            return new EpisodesResponse(source);
        }

        @Override
        public EpisodesResponse[] newArray(int size) {
            return new EpisodesResponse[size];
        }
    };
}
