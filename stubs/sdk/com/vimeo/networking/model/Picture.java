// Stand-in for vimeo-networking's Picture (not on Maven Central): one thumbnail size.
package com.vimeo.networking.model;

public class Picture {
    public int width;
    public String link;
}
