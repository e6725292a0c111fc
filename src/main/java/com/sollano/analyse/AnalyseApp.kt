/*
 * Sets up analytics once at startup. initApp stores the Application and debug flag, configures the
 * Umeng SDK, seeds a stored sequence counter and records a device id in the local database if none
 * exists yet. Any code that reads app must run after initApp.
 */
package com.sollano.analyse

import android.app.Application
import android.os.Build
import android.text.TextUtils
import com.sollano.analyse.db.AnalyseDatabase
import com.sollano.analyse.db.entity.DeviceEntity
import com.sollano.analyse.utils.AnalyseSPUtils
import com.sollano.common.tools.LogCat
import com.sollano.analyse.utils.MD5Utils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object AnalyseApp {
    var app: Application? = null
        get() {
            // Reading app before initApp has assigned it throws instead of returning null, even
            // though the property type is nullable.
            return field ?: throw IllegalArgumentException("没有调用 initApp 方法")
        }

    var isDebug: Boolean = false

    fun initApp(application: Application, appId: String, channelID: String, isDebugT: Boolean) {
        app = application
        isDebug = isDebugT
        // 统计
        initUmeng(application, appId, channelID, isDebugT)
        // Settings
        if ((AnalyseSPUtils.instance?.getSequence() ?: 0L) <= 0) {
            AnalyseSPUtils.instance?.setSequence(1L)
        }
        // device
        if (TextUtils.isEmpty(AnalyseDatabase.getInstance().devicesDao().queryDeviceId())) {
            try {
                // 设备ID取 Build.ID 的 MD5
                val md5 = MD5Utils.MD5Encode(Build.ID, "utf-8")
                AnalyseDatabase.getInstance().devicesDao().insertDevice(DeviceEntity().apply {
                    deviceId = md5
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initUmeng(application: Application, appId: String, channelID: String, debugT: Boolean) {
        /**
         * 参数1:上下文，必须的参数，不能为空
         * 参数2:【友盟+】AppKey appId
         * 参数3:【友盟+】channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子
         * 参数5:Push推送业务的secret，需要集成Push功能时必须传入Push的secret，否则传空
         * MANUAL: 页面采集模式，需要开发者手动在每个页面的相应生命周期内调用统计方法
         */
        UMConfigure.init(application, appId, channelID, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        // SDK logging follows the debug flag passed to initApp.
        UMConfigure.setLogEnabled(debugT)
        LogCat.d("debugT=$debugT")
    }
}
