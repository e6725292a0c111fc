// Stand-in for vimeo-networking's VideoFile (not on Maven Central): one file of a Vimeo video, as Gson parses it.
package com.vimeo.networking.model;

import com.google.gson.annotations.SerializedName;

public class VideoFile {
    public enum VideoQuality {
        @SerializedName("hls") HLS,
        @SerializedName("hd") HD,
        @SerializedName("sd") SD,
        @SerializedName("mobile") MOBILE
    }

    public String link;
    public VideoQuality quality;

    public VideoQuality getQuality() {
        return quality;
    }
}
