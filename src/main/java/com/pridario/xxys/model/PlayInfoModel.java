/*
 * One play source: an id, a `down` value, an error flag and its list of episodes. Sources are
 * ordered by episode count, fewest first.
 */
package com.pridario.xxys.model;

import java.util.ArrayList;

public class PlayInfoModel implements Comparable<PlayInfoModel> {
    public int id;
    public int down;
    public boolean isPlayError;
    public ArrayList<EpisodesModel> episodes;


    @Override
    public int compareTo(PlayInfoModel o) {
        // When either episode list or the other object is null, the result is 0, so such sources
        // count as equal to everything. For example, 3 episodes against 5 gives -2.
        if (episodes != null && o != null && o.episodes != null) {
            return episodes.size() - o.episodes.size();
        }
        return 0;
    }
}
