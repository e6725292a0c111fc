// Stand-in for vimeo-networking's StatsCollection (not on Maven Central): a video's statistics, as
// Gson parses its "stats" object (plays is null where the uploader hides the play count).
package com.vimeo.networking.model;

public class StatsCollection {
    public Integer plays;
}
