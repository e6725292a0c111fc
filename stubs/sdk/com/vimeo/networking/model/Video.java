// Stand-in for vimeo-networking's Video (not on Maven Central): one video of the Vimeo API.
package com.vimeo.networking.model;

import java.util.ArrayList;

public class Video {
    public String uri;
    public String name;
    public String link;
    public ArrayList<VideoFile> files;
    public ArrayList<VideoFile> download;
    public PictureCollection pictures;
    public StatsCollection stats;
}
