package com.sollano.common.tools

import com.sollano.analyse.AnalyseApp
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object LogCat {

    private var TAG = "analyse"

    /**
     * The tag, method count and offset set here apply to every line logged through this object.
     * Each call adds another adapter, so calling init twice prints every line twice.
     */
    fun init() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false) // 是否显示线程信息
            .tag(TAG) // 每个日志的全局标记
            .methodCount(0) // 要显示的方法行数
            .methodOffset(7) // 隐藏内部方法调用到偏移量
            .build()

        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Checked on every message, so nothing is printed unless AnalyseApp.isDebug is
            // true at that moment.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return AnalyseApp.isDebug
            }
        })
    }

    fun e(obj: Any) {
        Logger.e(obj.toString())
    }

    fun d(obj: Any) {
        Logger.d(obj.toString())
    }




}
