package com.sollano.main.download

import androidx.lifecycle.ViewModel
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sollano.common.share.LelinkHelper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** Casting of a downloaded video: connect to a TV, then push the file and seek to the progress. */
class DownloadPlayerViewModle : ViewModel() {

    fun connectTv(event: LelinkServiceInfo) {
        Observable.just(1).delay(650L, TimeUnit.MILLISECONDS)
            .subscribe { LelinkHelper.getInstance().connect(event) }
            .isDisposed
    }

    fun performThrowTv(playUrl: String, progress: Int) {
        LelinkHelper.getInstance().playNetMedia(playUrl, 102, null)
        Observable.just(1).delay(600L, TimeUnit.MILLISECONDS)
            .subscribe { LelinkHelper.getInstance().seekTo(progress) }
            .isDisposed
    }
}
