/*
 * Registers the single route of group "video_activity", the path "/video_activity/throw_tv" to
 * SearchTvActivity; ARouter$$Root$$share maps that group to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sollano.main.tv.SearchTvActivity;

import java.util.Map;

public class ARouter$$Group$$video_activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/video_activity/throw_tv", RouteMeta.build(RouteType.ACTIVITY, SearchTvActivity.class, "/video_activity/throw_tv", "video_activity", null, -1, -2147483648));
    }
}
