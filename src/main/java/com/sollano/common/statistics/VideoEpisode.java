package com.sollano.common.statistics;

import java.util.ArrayList;

/**
 * The play of one episode on the detail page, for the play statistics.
 */
public class VideoEpisode {
    public String title;
    public String category;
    public int episode;
    public ArrayList<String> bufferings;
    public String preparedTime;
}
