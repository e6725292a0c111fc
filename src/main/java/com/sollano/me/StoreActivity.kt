/*
 * Lists the logged-in member's favourites through request. When no one is logged in, load
 * registers with EventBus and opens the login screen instead, and onLoginEvent calls load again
 * once that screen posts a success for FROM_STORE.
 */
package com.sollano.me

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.Constants
import com.sollano.common.retrofit.NetHandle
import com.sollano.common.tools.SPUtils
import com.sollano.me.login.LoginSuccessEvent
import com.sollano.me.net.HttpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The member's favourites on the server; a logged-out user goes to the login screen (from
 * Constants.FROM_STORE) and this screen lists the favourites once that login succeeds.
 */
@Route(path = "/me_activity/store")
class StoreActivity : MeListActivity() {
    override fun load() {
        setTitle(R.string.favorite)
        if (!SPUtils.getInstance().isLogin) {
            // Registration happens only on the logged-out path, so this screen hears only the
            // login it started.
            EventBus.getDefault().register(this)
            ARouter.getInstance().build(Constants.PATH_ACTIVITY_LOGIN)
                .withInt(Constants.LOGIN_FROM_WHAT, Constants.FROM_STORE).navigation(this)
            return
        }
        // NetHandle.handleResponse runs inside the mapping before the list is built, so if it
        // throws, request shows the network error. Favourite entries have no info line.
        request(HttpUtils.getApi().collectList(SPUtils.getInstance().token)) { response ->
            NetHandle.handleResponse(response)
            response.data.orEmpty().map { MeAlbum(it.albumId, it.albumTitle, it.albumImg, null) }
        }
    }

    @Subscribe
    fun onLoginEvent(event: LoginSuccessEvent) {
        // Logins started from other screens are ignored. After a FROM_STORE login the login flag
        // is already set, so load takes the request path.
        if (event.fromFlag == Constants.FROM_STORE) load()
    }

    override fun onDestroy() {
        // Unregistering here stops the bus from holding the destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
