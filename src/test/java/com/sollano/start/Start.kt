package com.sollano.start

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.shadows.ShadowEnvironment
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
 * line, from the file in -Dstart.commands or from stdin: tap TEXT, tap #NAME, type TEXT, scroll, back,
 * wait SECONDS, screen, quit. Options: -Dstart.network=mobile, -Dstart.sdcard=true.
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
    private var toasts = 0
    private var toast: String? = null
    /** What each posted notification shows, and the last title and text it showed (a finished download's is blank). */
    private val showing = HashMap<String, String>()
    private val notes = HashMap<String, String>()
    private val posted = ArrayList<String>()
    private val state = HashMap<ActivityController<out Activity>, Int>()

    @Test
    @Suppress("DEPRECATION") // onBackPressed: what a back key press calls
    fun run() {
        val server = LocalServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_SETTING, server.url())
        addDecoders()
        // the disk the host has (Robolectric's StatFs reports 0 bytes for every path)
        File("/").run { ShadowStatFs.registerStats("/", (totalSpace / 4096).toInt(), (freeSpace / 4096).toInt(), (usableSpace / 4096).toInt()) }
        // a validated Wi-Fi (or mobile) network (Robolectric's default one is mobile and not validated, which ExoPlayer's downloads wait for)
        DownloadHost.network(app, if (System.getProperty("start.network") == "mobile") ConnectivityManager.TYPE_MOBILE else ConnectivityManager.TYPE_WIFI)
        // a removable card: the app's external files dir stands for it, as in DataPathActivityTest
        if (System.getProperty("start.sdcard") == "true") ShadowEnvironment.setExternalStorageRemovable(app.getExternalFilesDir(null), true)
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
                "type" -> type(arg)
                "scroll" -> scroll()
                "back" -> ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.activity() == stack.lastOrNull()?.get() }
                    ?.onBackPressed() ?: stack.lastOrNull()?.get()?.onBackPressed()
                "wait", "screen" -> {}
                "quit" -> break
                else -> { println("? $line (tap TEXT, tap #NAME, type TEXT, scroll, back, wait SECONDS, screen, quit)"); continue }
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
            val active = notifications()
            active.map { "${it.tag}/${it.id}" }.toSet().let { showing.keys.retainAll(it); notes.keys.retainAll(it) }
            for (n in active) n.notification.text().let { if (showing.put("${n.tag}/${n.id}", it) != it && it.isNotEmpty()) { posted.add(it); notes["${n.tag}/${n.id}"] = it } }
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
            .distinct().filter { it.isShowing && it.activity() in shown }.map { it.javaClass.simpleName to it.window!!.decorView }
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
        val ws = windows()
        // drawn first: a pager moves to its new page when drawn
        val screen = ws.firstOrNull()?.second?.takeIf { it.width > 0 }
        val shot = screen?.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888) }
        repeat(2) { if (shot != null) draw(Canvas(shot.apply { eraseColor(0) }), screen, ws) }
        println("== $name: " + stack.reversed().joinToString(" < ") { it.get().javaClass.simpleName }.ifEmpty { "the app has closed" })
        if (ShadowToast.shownToastCount() > toasts) ShadowToast.getTextOfLatestToast().takeIf { it != toast }?.let { toast = it; println("  toast: $it") }
        toasts = ShadowToast.shownToastCount()
        posted.forEach { println("  notification: $it") }
        posted.clear()
        for ((title, w) in ws) {
            if (ws.size > 1) println("  [$title]")
            texts(w).forEach { println("  " + it.text.toString().replace('\n', ' ')) }
        }
        if (shot == null) return
        val file = File("target/start/screen-%02d.png".format(++shots)).apply { parentFile.mkdirs() }
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  [$file]")
    }

    private fun draw(canvas: Canvas, screen: View, ws: List<Pair<String, View>>) {
        for ((_, w) in ws) {
            val lp = w.layoutParams as WindowManager.LayoutParams
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(lp.dimAmount, 0f, 0f, 0f))
            canvas.save()
            canvas.translate((screen.width - w.width) / 2f, (screen.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
    }

    private fun notifications() = app.getSystemService(NotificationManager::class.java).activeNotifications.toList()

    private fun Notification.text() = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT)
        .mapNotNull { extras.getCharSequence(it)?.toString() }.joinToString(" - ")

    /**
     * Touches the centre of a shown view of the top window, as a finger does: the one with that id name
     * (#NAME), else one with that text (exact, else containing it) that is clickable or inside a
     * clickable view, else any with it; else sends the content intent of a posted notification that showed it.
     */
    private fun tap(text: String) {
        val top = windows().lastOrNull()?.second ?: return
        val views = if (text.startsWith("#")) all(top).filter { it.id != View.NO_ID && it.idName() == text.drop(1) && it.isShown && it.getGlobalVisibleRect(Rect()) } else {
            val shown = texts(top)
            shown.filter { it.text.toString().trim() == text }.ifEmpty { shown.filter { it.text.contains(text, ignoreCase = true) } }
        }
        val hit = views.firstOrNull { v -> generateSequence(v) { it.parent as? View }.any { it.isClickable } } ?: views.firstOrNull()
        if (hit != null) return touch(top, hit)
        val note = notifications().firstOrNull { notes["${it.tag}/${it.id}"].orEmpty().contains(text, ignoreCase = true) }
        if (note == null) { println("(no shown view or notification \"$text\")"); return }
        note.notification.contentIntent?.send()
        if (note.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) app.getSystemService(NotificationManager::class.java).cancel(note.tag, note.id)
    }

    private fun touch(window: View, v: View) {
        val r = Rect().also { v.getGlobalVisibleRect(it) }
        val at = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(at, SystemClock.uptimeMillis(), action, r.exactCenterX(), r.exactCenterY(), 0).apply { window.dispatchTouchEvent(this); recycle() }
        }
    }

    /** Puts the text into the focused field of the top window, else into the first shown empty one, then moves on as a keyboard's Next key does. */
    private fun type(text: String) {
        val top = windows().lastOrNull()?.second ?: return
        val field = top.findFocus() as? EditText ?: all(top).filterIsInstance<EditText>().firstOrNull { it.isShown && it.text.isEmpty() }
        if (field == null) { println("(no text field)"); return }
        field.requestFocus()
        field.text.replace(field.selectionStart.coerceAtLeast(0), field.selectionEnd.coerceAtLeast(0), text)
        (field.focusSearch(View.FOCUS_FORWARD) as? EditText)?.requestFocus()
    }

    /** Scrolls the top window's shown scrollable views down by their height. */
    private fun scroll() {
        val top = windows().lastOrNull()?.second ?: return
        for (v in all(top).filter { it.isShown && it.canScrollVertically(1) }) {
            if (v is AbsListView) v.scrollListBy(v.height) else v.scrollBy(0, v.height)
        }
    }

    private fun all(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun View.idName() = runCatching { resources.getResourceEntryName(id) }.getOrNull()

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
