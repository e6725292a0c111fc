/*
 * Registers eleven fragment routes, all in group "fragment", which ARouter$$Root$$home maps to
 * this class. Unlike the activity groups, each RouteMeta here has type RouteType.FRAGMENT, so
 * navigating to one of these paths gives the caller a fragment instance to show instead of
 * starting a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sollano.main.fragment.DesFragment;
import com.sollano.main.fragment.EpisodeFragment;
import com.sollano.main.fragment.HomeFragment;
import com.sollano.main.fragment.HomeTabFragment;
import com.sollano.main.fragment.HomeTabOtherFragment;
import com.sollano.main.fragment.ShareDialogFragment;
import com.sollano.main.clip.NewClipFragment;
import com.sollano.main.clip.NewClipTabFragment;
import com.sollano.main.live.LiveFragment;
import com.sollano.main.live.LiveListFragment;
import com.sollano.me.MeFragment;

import java.util.Map;

public class ARouter$$Group$$fragment implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The classes come from several packages (main fragments, clip, live, me), yet they all
        // share this one group because the group is the path's first segment, "fragment".
        atlas.put("/fragment/home", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/fragment/home", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/tab_recommend", RouteMeta.build(RouteType.FRAGMENT, HomeTabFragment.class, "/fragment/tab_recommend", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/tab_other", RouteMeta.build(RouteType.FRAGMENT, HomeTabOtherFragment.class, "/fragment/tab_other", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/live", RouteMeta.build(RouteType.FRAGMENT, LiveFragment.class, "/fragment/live", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/live_tab", RouteMeta.build(RouteType.FRAGMENT, LiveListFragment.class, "/fragment/live_tab", "fragment", null, -1, -2147483648));
        // Paths are compared as exact strings, so "/fragment/clips_new" and
        // "/fragment/tab_clips_new" are separate routes to separate classes.
        atlas.put("/fragment/clips_new", RouteMeta.build(RouteType.FRAGMENT, NewClipFragment.class, "/fragment/clips_new", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/tab_clips_new", RouteMeta.build(RouteType.FRAGMENT, NewClipTabFragment.class, "/fragment/tab_clips_new", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/me", RouteMeta.build(RouteType.FRAGMENT, MeFragment.class, "/fragment/me", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/episode", RouteMeta.build(RouteType.FRAGMENT, EpisodeFragment.class, "/fragment/episode", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/des", RouteMeta.build(RouteType.FRAGMENT, DesFragment.class, "/fragment/des", "fragment", null, -1, -2147483648));
        // ShareDialogFragment is registered like the others, as type FRAGMENT; the route table
        // does not tell a dialog from a plain fragment.
        atlas.put("/fragment/share", RouteMeta.build(RouteType.FRAGMENT, ShareDialogFragment.class, "/fragment/share", "fragment", null, -1, -2147483648));
    }
}
