/*
 * Hosts the download screens in one container: the overview fragment at start, replaced by the
 * running list on request.
 */
package com.sollano.download

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseActivity
import com.sollano.download.fragment.DLDetailFragment
import com.sollano.download.fragment.DLRunningFragment

/** The downloads: the overview (DLDetailFragment); its running panel opens the running list (DLRunningFragment). */
@Route(path = "/dl_activity/download_detail")
class DownloadDetailActivity1 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_detail)
        // On recreation the fragment manager restores the shown fragment itself, so adding again
        // would stack a second overview.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.dlContainer, DLDetailFragment()).commit()
        }
    }

    fun onToDlRunningEvent() {
        // replace together with addToBackStack lets Back pop the running list and bring the
        // overview back.
        supportFragmentManager.beginTransaction().replace(R.id.dlContainer, DLRunningFragment())
            .addToBackStack(null).commit()
    }
}
