package com.sollano.me

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.Constants
import com.sollano.common.retrofit.NetHandle
import com.sollano.common.tools.SPUtils
import com.sollano.me.net.HttpUtils

/** The member's favourites on the server; a logged-out user goes to the login screen instead. */
@Route(path = "/me_activity/store")
class StoreActivity : MeListActivity() {
    override fun load() {
        setTitle(R.string.favorite)
        if (!SPUtils.getInstance().isLogin) {
            ARouter.getInstance().build(Constants.PATH_ACTIVITY_LOGIN).navigation(this)
            finish()
            return
        }
        request(HttpUtils.getApi().collectList(SPUtils.getInstance().token)) { response ->
            NetHandle.handleResponse(response)
            response.data.orEmpty().map { MeAlbum(it.albumId, it.albumTitle, it.albumImg, null) }
        }
    }
}
