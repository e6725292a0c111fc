// Stand-in for vimeo-networking's PictureCollection (not on Maven Central): a video's thumbnails.
package com.vimeo.networking.model;

import java.util.ArrayList;

public class PictureCollection {
    public ArrayList<Picture> sizes;
}
