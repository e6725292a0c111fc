package com.sollano.start

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.sollano.retrofit.RetrofitUtils
import com.tormeria.download.DownloadHost
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The README's start command, no test (surefire's includes do not match it): Robolectric is the host.
 * It starts the local server stand-in, launches the manifest's launcher intent on the app's
 * Application (TestBaseApplication, as in the tests), builds and resumes each activity the program
 * starts, runs the services it starts, runs the main looper with its clock beside the wall clock,
 * and after each step prints the shown texts and writes target/start/screen-N.png. Commands, one a
 * line, from the file in -Dstart.commands or from stdin: tap TEXT, back, wait SECONDS, screen, quit.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class Start {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val services = HashMap<String, Service>()
    private var starts = 0
    private var shots = 0
    private var toast: Toast? = null
    private val state = HashMap<ActivityController<out Activity>, Int>()

    @Test
    @Suppress("DEPRECATION") // onBackPressed: what a back key press calls
    fun run() {
        val server = LocalServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_SETTING, server.url())
        addDecoders()
        // the disk the host has (Robolectric's StatFs reports 0 bytes for every path)
        File("/").run { ShadowStatFs.registerStats("/", (totalSpace / 4096).toInt(), (freeSpace / 4096).toInt(), (usableSpace / 4096).toInt()) }
        // a validated Wi-Fi network (Robolectric's default one is mobile and not validated, which ExoPlayer's downloads wait for)
        DownloadHost.network(app, ConnectivityManager.TYPE_WIFI)
        // as installed with its permissions granted (adb install -g): no system dialog under Robolectric
        val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*asked!!)
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName))
        step("start", 0.0)
        step("after the splash", 3.0)
        val commands = System.getProperty("start.commands")?.let { File(it).readLines().asSequence() }
            ?: generateSequence { readLine() }
        for (line in commands.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val (command, arg) = line.substringBefore(' ') to line.substringAfter(' ', "").trim()
            when (command) {
                "tap" -> tap(arg)
                "back" -> ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.activity() == stack.lastOrNull()?.get() }
                    ?.onBackPressed() ?: stack.lastOrNull()?.get()?.onBackPressed()
                "wait", "screen" -> {}
                "quit" -> break
                else -> { println("? $line (tap TEXT, back, wait SECONDS, screen, quit)"); continue }
            }
            step(line, if (command == "wait") arg.toDoubleOrNull() ?: 0.0 else 0.0)
            if (stack.isEmpty()) break
        }
        server.stop()
    }

    /**
     * Runs the looper with its clock beside the wall clock, following the program, for at least the
     * given seconds and then until the screen's texts (digits aside: countdowns) stay the same for 1 s
     * (15 s at most); then shows the screen.
     */
    private fun step(name: String, seconds: Double) {
        val start = System.nanoTime()
        var seen = ""
        var since = start
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            follow()
            Thread.sleep(20)
            val now = System.nanoTime()
            val texts = windows().joinToString { (n, w) -> n + texts(w).joinToString { it.text } }.filterNot { it.isDigit() }
            if (texts != seen) { seen = texts; since = now }
            if (now - start >= seconds * 1e9 && (now - since >= 1e9 || now - start >= 15e9)) break
        }
        show(name)
    }

    /** What Android does with the activities and services the program starts and the activities it finishes. */
    @Suppress("UNCHECKED_CAST")
    private fun follow() {
        for (intent in generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()) {
            val cls = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (cls == null) { println("(opens outside the app: $intent)"); continue }
            stack.lastOrNull()?.let { move(it, PAUSED) }
            stack.add(Robolectric.buildActivity(cls as Class<Activity>, intent).setup().also { state[it] = RESUMED })
            arrange()
        }
        for (intent in generateSequence { shadowOf(app).nextStartedService }) {
            val name = intent.component!!.className
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get() }
                .onStartCommand(intent, 0, ++starts)
        }
        for (c in stack.filter { it.get().isFinishing }) {
            move(c, PAUSED)
            stack.remove(c)
            arrange()
            move(c, STOPPED)
            c.destroy()
        }
    }

    /** The top activity resumed, those it shows through (translucent windows) paused, the rest stopped. */
    private fun arrange() {
        val opaque = stack.indexOfLast { !it.get().translucent() }
        stack.withIndex().reversed().forEach { (i, c) -> move(c, if (i == stack.lastIndex) RESUMED else if (i >= opaque) PAUSED else STOPPED) }
    }

    private fun move(c: ActivityController<out Activity>, to: Int) {
        var now = state.getValue(c)
        if (now == RESUMED && to < RESUMED) { c.pause(); now = PAUSED }
        if (now == PAUSED && to == STOPPED) { c.stop(); now = STOPPED }
        if (now == STOPPED && to > STOPPED) { c.restart(); now = PAUSED }
        if (now == PAUSED && to == RESUMED) { c.resume(); now = RESUMED }
        state[c] = now
    }

    private fun Activity.translucent() = obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        .run { getBoolean(0, false).also { recycle() } }

    /** The windows on the screen, bottom to top: the activities from the last opaque one up, then their shown dialogs. */
    private fun windows(): List<Pair<String, View>> {
        val shown = stack.drop(maxOf(0, stack.indexOfLast { !it.get().translucent() })).map { it.get() }
        return shown.map { it.javaClass.simpleName to it.window.decorView } + ShadowDialog.getShownDialogs()
            .filter { it.isShowing && it.activity() in shown }.map { it.javaClass.simpleName to it.window!!.decorView }
    }

    private fun Dialog.activity(): Activity? {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    /** The shown TextViews of a window, top to bottom, left to right. */
    private fun texts(window: View): List<TextView> = shown(window)
        .map { v -> v to IntArray(2).also { v.getLocationOnScreen(it) } }
        .sortedWith(compareBy({ it.second[1] }, { it.second[0] })).map { it.first }

    private fun shown(root: View): List<TextView> = when {
        !root.isShown || !root.getGlobalVisibleRect(Rect()) -> emptyList()
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it)) }
        root is TextView && root.text.isNotBlank() -> listOf(root)
        else -> emptyList()
    }

    private fun show(name: String) {
        println("== $name: " + stack.reversed().joinToString(" < ") { it.get().javaClass.simpleName }.ifEmpty { "the app has closed" })
        ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("  toast: ${ShadowToast.getTextOfLatestToast()}") }
        val ws = windows()
        for ((title, w) in ws) {
            if (ws.size > 1) println("  [$title]")
            texts(w).forEach { println("  " + it.text.toString().replace('\n', ' ')) }
        }
        val screen = ws.firstOrNull()?.second?.takeIf { it.width > 0 } ?: return
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        for ((_, w) in ws) {
            val lp = w.layoutParams as WindowManager.LayoutParams
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(lp.dimAmount, 0f, 0f, 0f))
            canvas.save()
            canvas.translate((screen.width - w.width) / 2f, (screen.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start/screen-%02d.png".format(++shots)).apply { parentFile.mkdirs() }
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  [$file]")
    }

    /** Clicks the shown view of the top window with that text (exact, else containing it), or its nearest clickable ancestor. */
    private fun tap(text: String) {
        val shown = windows().lastOrNull()?.let { texts(it.second) }.orEmpty()
        val hit = shown.firstOrNull { it.text.toString().trim() == text }
            ?: shown.firstOrNull { it.text.contains(text, ignoreCase = true) }
        if (hit == null) { println("(no shown text \"$text\")"); return }
        var v: View = hit
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** The decoders a phone has. */
    private fun addDecoders() {
        listOf("audio/mp4a-latm", "audio/mpeg", "audio/ac3", "audio/opus", "audio/vorbis", "video/avc", "video/hevc",
            "video/mp4v-es", "video/3gpp", "video/x-vnd.on2.vp8", "video/x-vnd.on2.vp9").forEach(DownloadHost::addDecoder)
    }

    companion object {
        const val STOPPED = 0
        const val PAUSED = 1
        const val RESUMED = 2

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
