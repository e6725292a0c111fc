/*
 * Registers the three download activity routes of group "dl_activity". ARouter$$Root$$download
 * maps that group name to this class, so the router reads these entries when it resolves a path
 * that begins with "/dl_activity/".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sollano.download.DownloadDetailActivity1;
import com.sollano.download.DownloadGuideActivity;
import com.sollano.download.VideoDownloadActivity;

import java.util.Map;

public class ARouter$$Group$$dl_activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key and the path inside RouteMeta are the same string, and its first segment
        // equals the group argument; every entry here keeps both rules.
        atlas.put("/dl_activity/download_detail", RouteMeta.build(RouteType.ACTIVITY, DownloadDetailActivity1.class, "/dl_activity/download_detail", "dl_activity", null, -1, -2147483648));
        atlas.put("/dl_activity/download_show_guide", RouteMeta.build(RouteType.ACTIVITY, DownloadGuideActivity.class, "/dl_activity/download_show_guide", "dl_activity", null, -1, -2147483648));
        atlas.put("/dl_activity/video_download", RouteMeta.build(RouteType.ACTIVITY, VideoDownloadActivity.class, "/dl_activity/video_download", "dl_activity", null, -1, -2147483648));
    }
}
