package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sollano.main.fragment.HomeFragment;
import com.sollano.main.fragment.HomeTabFragment;
import com.sollano.main.fragment.HomeTabOtherFragment;

import java.util.Map;

public class ARouter$$Group$$fragment implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fragment/home", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/fragment/home", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/tab_recommend", RouteMeta.build(RouteType.FRAGMENT, HomeTabFragment.class, "/fragment/tab_recommend", "fragment", null, -1, -2147483648));
        atlas.put("/fragment/tab_other", RouteMeta.build(RouteType.FRAGMENT, HomeTabOtherFragment.class, "/fragment/tab_other", "fragment", null, -1, -2147483648));
    }
}
