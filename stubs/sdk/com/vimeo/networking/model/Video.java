// Stand-in for vimeo-networking's Video (not on Maven Central): one video of the Vimeo API.
package com.vimeo.networking.model;

public class Video {
    public String uri;
    public String name;
    public java.util.ArrayList<VideoFile> files;
    public java.util.ArrayList<VideoFile> download;
}
