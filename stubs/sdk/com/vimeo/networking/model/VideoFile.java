// Stand-in for vimeo-networking's VideoFile (not on Maven Central): one file of a video, as Gson
// parses the Vimeo API's "files"/"download" entries.
package com.vimeo.networking.model;

import com.google.gson.annotations.SerializedName;

public class VideoFile {
    public enum MimeType {
        @SerializedName("video/mp4") MP4,
        @SerializedName("application/x-mpegURL") HLS
    }

    public enum VideoQuality {
        @SerializedName("hls") HLS,
        @SerializedName("sd") SD,
        @SerializedName("hd") HD,
        @SerializedName("mobile") MOBILE
    }

    public MimeType type;
    public VideoQuality quality;
    public int height;
    public String link;
    public long size;
    public String md5;
}
