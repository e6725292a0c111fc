/*
 * Registers the nine activity routes of group "me_activity", which ARouter$$Root$$me maps to this
 * class. Each entry binds one path to one activity class in the me package or in its login and
 * settings subpackages. Every entry uses the same route type, group and trailing arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sollano.me.CategoryActivity;
import com.sollano.me.StoreActivity;
import com.sollano.me.FeedbackActivity;
import com.sollano.me.HistoryActivity;
import com.sollano.me.SearchActivity;
import com.sollano.me.login.LoginActivity;
import com.sollano.me.settings.CommonWebViewActivity;
import com.sollano.me.settings.DataPathActivity;
import com.sollano.me.settings.SettingsActivity;

import java.util.Map;

public class ARouter$$Group$$me_activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Example trace: the path "/me_activity/login" gives group "me_activity", the root table
        // points that group to this class, and this put files the path under LoginActivity.
        atlas.put("/me_activity/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/me_activity/login", "me_activity", null, -1, -2147483648));
        atlas.put("/me_activity/history", RouteMeta.build(RouteType.ACTIVITY, HistoryActivity.class, "/me_activity/history", "me_activity", null, -1, -2147483648));
        atlas.put("/me_activity/store", RouteMeta.build(RouteType.ACTIVITY, StoreActivity.class, "/me_activity/store", "me_activity", null, -1, -2147483648));
        atlas.put("/me_activity/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/me_activity/search", "me_activity", null, -1, -2147483648));
        atlas.put("/me_activity/category", RouteMeta.build(RouteType.ACTIVITY, CategoryActivity.class, "/me_activity/category", "me_activity", null, -1, -2147483648));
        atlas.put("/me_activity/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/me_activity/feedback", "me_activity", null, -1, -2147483648));
        atlas.put("/me_activity/settings", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/me_activity/settings", "me_activity", null, -1, -2147483648));
        // Route paths and class names need not match: this path leads to CommonWebViewActivity.
        atlas.put("/me_activity/user_agreement", RouteMeta.build(RouteType.ACTIVITY, CommonWebViewActivity.class, "/me_activity/user_agreement", "me_activity", null, -1, -2147483648));
        atlas.put("/me_activity/data_path", RouteMeta.build(RouteType.ACTIVITY, DataPathActivity.class, "/me_activity/data_path", "me_activity", null, -1, -2147483648));
    }
}
