package com.sollano.common.base

import android.content.Context
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.tools.SPUtils
import com.tormeria.download.tool.DownloadContext
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import java.io.File
import java.net.JarURLConnection

/**
 * Robolectric's Application (Test + the manifest's Application). ARouter finds its route tables by
 * scanning the APK's dex, which Robolectric lacks, so this seeds ARouter's own cache with every
 * route class on the class path (package com.alibaba.android.arouter.routes) and resets ARouter's
 * statics, which would otherwise outlive a test.
 */
class TestBaseApplication : BaseApplication() {

    override fun onCreate() {
        for (c in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            c.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        LogisticsCenter.suspend()
        // A new process starts with no SPUtils (the last test's keeps its Application's prefs), no
        // EventBus (the last test's keeps its subscribers) and the double-click guard's last click unset.
        SPUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        OnClickListener.Companion::class.java.getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, -500L)
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", routeClasses())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
        // Android creates the manifest's content providers before Application.onCreate; Robolectric doesn't.
        Robolectric.setupContentProvider(DownloadContext::class.java)
        super.onCreate()
    }

    private fun routeClasses(): Set<String> {
        val pkg = "com.alibaba.android.arouter.routes"
        val dir = pkg.replace('.', '/')
        val names = HashSet<String>()
        for (url in javaClass.classLoader!!.getResources(dir)) {
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.forEach { names.add(it) }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().asSequence()
                    .map { it.name }.filter { it.startsWith("$dir/") }.forEach { names.add(it.substring(dir.length + 1)) }
            }
        }
        return names.filter { it.endsWith(".class") && !it.contains('/') }
            .map { "$pkg.${it.removeSuffix(".class")}" }.toSet()
    }
}
