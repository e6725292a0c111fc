/*
 * Registers the seven activity routes of group "activity" into the router's route table. The
 * router fills this table from loadInto when it resolves a path in this group, and
 * ARouter$$Root$$main maps the group to this class. Each entry keys a path to a RouteMeta that
 * names the activity class to start.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sollano.main.FullScreenGuildPageActivity;
import com.sollano.main.MainActivity;
import com.sollano.main.VideoDetailActivity;
import com.sollano.main.VideoGuildPageActivity;
import com.sollano.main.WebPlayActivity;
import com.sollano.main.download.DownloadPlayerActivity;
import com.sollano.main.live.LivePlayActivity;

import java.util.Map;

public class ARouter$$Group$$activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each key repeats the path given to RouteMeta.build, and the path's first segment equals
        // the group argument: "/activity/main" has group "activity". No parameter type map is
        // passed, and priority -1 and extra -2147483648 (Integer.MIN_VALUE) are the same in every
        // entry.
        atlas.put("/activity/downloadPlayer", RouteMeta.build(RouteType.ACTIVITY, DownloadPlayerActivity.class, "/activity/downloadPlayer", "activity", null, -1, -2147483648));
        atlas.put("/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/activity/main", "activity", null, -1, -2147483648));
        atlas.put("/activity/videoDetail", RouteMeta.build(RouteType.ACTIVITY, VideoDetailActivity.class, "/activity/videoDetail", "activity", null, -1, -2147483648));
        atlas.put("/activity/webPlay", RouteMeta.build(RouteType.ACTIVITY, WebPlayActivity.class, "/activity/webPlay", "activity", null, -1, -2147483648));
        atlas.put("/activity/video_guild_page", RouteMeta.build(RouteType.ACTIVITY, VideoGuildPageActivity.class, "/activity/video_guild_page", "activity", null, -1, -2147483648));
        atlas.put("/activity/live_play", RouteMeta.build(RouteType.ACTIVITY, LivePlayActivity.class, "/activity/live_play", "activity", null, -1, -2147483648));
        // Map.put replaces an existing entry, so a path put twice keeps only the later class.
        atlas.put("/activity/full_screen_guild_page", RouteMeta.build(RouteType.ACTIVITY, FullScreenGuildPageActivity.class, "/activity/full_screen_guild_page", "activity", null, -1, -2147483648));
    }
}
