// Stand-in for vimeo-networking's VideoList (not on Maven Central): one page of the Vimeo API's
// video list, as Gson parses it.
package com.vimeo.networking.model;

import java.util.ArrayList;

public class VideoList {
    public int total;
    public int page;
    public int per_page;
    public Paging paging;
    public ArrayList<Video> data;
}
