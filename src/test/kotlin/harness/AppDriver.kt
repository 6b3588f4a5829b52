package harness

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.auth.usecase.GreetingSession
import com.zentano.cma.core.presentation.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.StandInBackend
import java.io.File
import java.time.Duration

/**
 * Drives the app as a user would under Robolectric: starts the stand-in backend, points the app's
 * hosts at it, launches MainActivity from the manifest, and taps, types, goes back, waits and opens
 * links. After each step it can list the texts on the screen and save a PNG of it.
 */
class AppDriver(private val pngDir: File = File("target/screens")) {
    val backend: StandInBackend = StandInBackend.start(0)
    lateinit var controller: ActivityController<MainActivity>
    private var shot = 0

    /** Exceptions no code of the app caught, on any thread (Crashlytics' handler would end the test JVM). */
    val uncaught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    init {
        System.setProperty("cma.server.url", backend.baseUrl().trimEnd('/'))
        // frames 16 ms apart, as on a device, and only as the clock is advanced (endless animations would
        // otherwise keep one idle step from ending)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            uncaught += error
            System.err.println("uncaught in $thread: $error")
        }
        // a new process: the app's static state from an earlier test in this JVM is cleared, as the app's sign-out does
        com.zentano.cma.core.data.local.AppState.clear()
        com.zentano.cma.core.data.local.HomeAnimateState.clear()
        com.zentano.cma.core.data.local.ConfigState.apply { configItem = listOf(); ssuConfigData = null; whatsnewData1 = null; greetingsData = arrayOf() }
        // ... and so is the chat SDK's instance (ASAPP.init keeps the first config, with an earlier test's backend)
        com.dradalin.chatsdk.ASAPP::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        com.dradalin.chatsdk.ASAPPChatInstead::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the host starts the providers of library manifests with the app: Picasso's gives Picasso.get() its context
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.zentano.cma.com.squareup.picasso")
    }

    fun launch(intent: Intent? = null): AppDriver {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return this
    }

    /** The activity on top: the main activity or one that it started (chat). */
    val activity: Activity
        get() = startedActivities.lastOrNull { !it.get().isFinishing }?.get() ?: controller.get()
    /** Activities started on top of the main one, in order (chat, then the chat's form or image viewer). */
    private val startedActivities = mutableListOf<ActivityController<out Activity>>()

    /** How far the app's clock moves per 10 ms of real time while settling (10: real time, as on a device). */
    var clockStep = 50L

    /** Runs the main looper and background work for a while, letting screens settle. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStep))
            Thread.sleep(10)
            openStartedActivity()
        } while (System.currentTimeMillis() < end)
    }

    /** Intents with which the app started its main activity again (restarts). */
    val restarts = mutableListOf<Intent>()

    /** Intents the app started for activities outside it (store, browser, settings ...). */
    val outside = mutableListOf<Intent>()

    private fun openStartedActivity() {
        // as on a device: a finished activity is destroyed and the one below it comes back to the front
        startedActivities.lastOrNull()?.takeIf { it.get().isFinishing }?.let { done ->
            startedActivities.remove(done)
            runCatching { done.pause().stop().destroy() }
            (startedActivities.lastOrNull() ?: controller).restart().resume()
        }
        val top = activity
        val next = shadowOf(top).nextStartedActivity ?: return
        val cls = next.component?.className ?: return run { outside += next }
        if (cls == MainActivity::class.java.name) return run { restarts += next }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(cls) as Class<Activity>
        // the one below pauses, the new one starts, and the one below stops
        val below = startedActivities.lastOrNull() ?: controller
        below.pause()
        startedActivities += Robolectric.buildActivity(type, next).setup()
        below.stop()
    }

    private fun composeRoots(view: View = activity.window.decorView): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(merged: Boolean): List<SemanticsNode> = (dialogs().flatMap { composeRoots(it) } + composeRoots()).flatMap { root ->
        val top = if (merged) root.semanticsOwner.rootSemanticsNode else root.semanticsOwner.unmergedRootSemanticsNode
        generateSequence(listOf(top)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    private fun views(view: View? = null): List<View> = if (view == null) (dialogs() + activity.window.decorView).flatMap { views(it) } else
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Windows of classic dialogs shown over the activity (bottom sheets, alerts), the newest first. */
    private fun dialogs(): List<View> =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity.let { o -> o == null || o == activity } }.reversed().mapNotNull { it.window?.decorView }

    /** Every text on the screen, in order: Compose texts and classic TextViews. */
    fun texts(): List<String> =
        nodes(merged = false).flatMap { it.texts() }.filter { it.isNotBlank() } +
            views().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

    fun tap(text: String) {
        val node = nodes(merged = true).firstOrNull { n -> n.texts().any { it.equals(text, true) } && n.config.contains(SemanticsActions.OnClick) }
            ?: nodes(merged = true).firstOrNull { n -> n.texts().any { it.contains(text, true) } && n.config.contains(SemanticsActions.OnClick) }
        if (node != null) {
            node.config[SemanticsActions.OnClick].action?.invoke()
        } else {
            val view = views().firstOrNull { it.isShown && it is TextView && it.text.toString().equals(text, true) && generateSequence<View>(it) { v -> v.parent as? View }.any { v -> v.isClickable } }
                ?: views().firstOrNull { it.isShown && it is TextView && it.text.toString().contains(text, true) }
                ?: error("no '$text' to tap on the screen: ${texts()}")
            generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
        }
        settle()
    }

    fun type(field: String, value: String) {
        val editable = nodes(merged = true).filter { it.config.contains(SemanticsActions.SetText) }
        val node = editable.firstOrNull { n -> n.texts().any { it.contains(field, true) } }
            ?: editable.getOrNull(field.toIntOrNull() ?: -1)
        if (node != null) {
            node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        } else {
            val edit = views().filterIsInstance<EditText>().firstOrNull { it.hint?.contains(field, true) == true || it.text.contains(field, true) }
                ?: error("no field '$field' on the screen: ${texts()}")
            edit.setText(value)
        }
        settle()
    }

    /** The nodes in screen order (depth first), merged. */
    private fun nodesInOrder(): List<SemanticsNode> = composeRoots().flatMap { root ->
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
        walk(root.semanticsOwner.rootSemanticsNode)
    }

    /** Taps the first clickable element after the text [label] (an arrow or icon with no text of its own). */
    fun tapAfter(label: String) {
        val all = nodesInOrder()
        val at = all.indexOfFirst { n -> n.texts().any { it.contains(label, true) } }
        check(at >= 0) { "no '$label' on the screen: ${texts()}" }
        val node = all.drop(at + 1).firstOrNull { it.config.contains(SemanticsActions.OnClick) }
            ?: error("nothing to tap after '$label': ${texts()}")
        node.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    /** Presses the keyboard's action key (Done, Next ...) in the FIELD-th text field or the one labelled FIELD. */
    fun imeAction(field: String = "0") {
        val editable = nodes(merged = true).filter { it.config.contains(SemanticsActions.OnImeAction) }
        val node = editable.firstOrNull { n -> n.texts().any { it.contains(field, true) } }
            ?: editable.getOrNull(field.toIntOrNull() ?: -1)
            ?: error("no field '$field' with a keyboard action: ${texts()}")
        node.config[SemanticsActions.OnImeAction].action?.invoke()
        settle()
    }

    /** Drags a finger down the screen from its upper part (pull to refresh). */
    fun swipeDown() {
        val root = activity.window.decorView
        val x = root.width / 2f
        val (from, to) = root.height * 0.3f to root.height * 0.9f
        val t = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float, at: Long) =
            android.view.MotionEvent.obtain(t, t + at, action, x, y, 0).also { root.dispatchTouchEvent(it); it.recycle() }
        touch(android.view.MotionEvent.ACTION_DOWN, from, 0)
        for (i in 1..10) {
            touch(android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, i * 16L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        touch(android.view.MotionEvent.ACTION_UP, to, 11 * 16L)
        settle()
    }

    fun back() {
        activity.onBackPressedDispatcherCompat()
        settle()
    }

    private fun Activity.onBackPressedDispatcherCompat() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else @Suppress("DEPRECATION") onBackPressed()
    }

    /** Presses Home: every activity of the app pauses and stops (the app goes to the background). */
    fun home() {
        (startedActivities.asReversed() + controller).forEach { runCatching { it.pause().stop() } }
        settle()
    }

    fun link(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(controller.get(), MainActivity::class.java)
        controller.newIntent(intent)
        settle()
    }

    /** Saves a PNG of the screen; the file's path is returned. */
    fun screenshot(name: String = "screen"): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        pngDir.mkdirs()
        val file = File(pngDir, "%02d-%s.png".format(++shot, name.replace(Regex("[^A-Za-z0-9]+"), "_").take(40)))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The host app's part of the chat SDK's chat-instead control: its button on the current screen, inited with the activity's fragments and [phone], then tapped. */
    fun chatInstead(phone: String) {
        val host = activity as androidx.fragment.app.FragmentActivity
        val button = com.dradalin.chatsdk.views.ASAPPChatInsteadButton(host).apply { text = "Chat instead" }
        host.addContentView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        button.init(host.supportFragmentManager, phone)
        button.performClick()
        settle()
    }

    /** Taps the control that shows [text] by a touch at its middle, as a finger would; fails if it has no size or lies off its window. */
    fun touch(text: String) {
        val node = nodes(merged = true).firstOrNull { n -> n.texts().any { it.equals(text, true) } && n.config.contains(SemanticsActions.OnClick) }
            ?: nodes(merged = true).firstOrNull { n -> n.texts().any { it.contains(text, true) } && n.config.contains(SemanticsActions.OnClick) }
        val (root, place) = if (node != null) {
            (node.root as ViewRootForTest).view.rootView to node.boundsInWindow.let { android.graphics.Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
        } else {
            val view = views().firstOrNull { it.isShown && it is TextView && it.text.toString().equals(text, true) && generateSequence<View>(it) { v -> v.parent as? View }.any { v -> v.isClickable } }
                ?: views().firstOrNull { it.isShown && it is TextView && it.text.toString().contains(text, true) }
                ?: error("no '$text' to touch on the screen: ${texts()}")
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            view.rootView to android.graphics.Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        }
        check(!place.isEmpty && android.graphics.Rect(0, 0, root.width, root.height).contains(place)) { "'$text' is not on the screen: $place in ${root.width}x${root.height}" }
        val t = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            android.view.MotionEvent.obtain(t, t + 50, action, place.exactCenterX(), place.exactCenterY(), 0).also { root.dispatchTouchEvent(it); it.recycle() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        settle()
    }

    /**
     * Controls and texts on the screen that a user can't use: 0 px, off their window while nothing scrolls them, or
     * under another view that is drawn over their middle. Each view's size and place is printed with -Dwalk.print.
     */
    fun unusable(): List<String> {
        val print = System.getProperty("walk.print") != null
        val faults = mutableListOf<String>()
        for (root in dialogs() + activity.window.decorView) {
            val window = android.graphics.Rect(0, 0, root.width, root.height)
            fun scrolls(n: SemanticsNode?): Boolean = n != null && (n.config.contains(SemanticsActions.ScrollBy) || scrolls(n.parent))
            for (r in composeRoots(root)) {
                val shown = mutableListOf<Pair<SemanticsNode, android.graphics.Rect>>()
                generateSequence(listOf(r.semanticsOwner.rootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .filter { it.layoutInfo.isPlaced && (it.config.contains(SemanticsActions.OnClick) || it.texts().any { t -> t.isNotBlank() }) }.forEach { n ->
                        val p = n.positionInWindow
                        val place = android.graphics.Rect(p.x.toInt(), p.y.toInt(), p.x.toInt() + n.size.width, p.y.toInt() + n.size.height)
                        if (print) println("   node ${n.texts()} $place")
                        if (place.isEmpty) faults += "0 px: ${n.texts()} $place"
                        else if (!window.contains(place) && !scrolls(n.parent)) faults += "off the screen: ${n.texts()} $place"
                        else shown += n to place
                    }
                // two controls or texts, neither inside the other, that lie on each other
                fun SemanticsNode.within(o: SemanticsNode) = generateSequence(this) { it.parent }.any { it.id == o.id }
                shown.forEachIndexed { i, (a, pa) ->
                    shown.drop(i + 1).filter { (b, pb) -> android.graphics.Rect.intersects(pa, pb) && !a.within(b) && !b.within(a) }
                        .forEach { (b, pb) -> faults += "on each other: ${a.texts()} $pa / ${b.texts()} $pb" }
                }
            }
            fun scrolls(v: View): Boolean = generateSequence(v.parent as? View) { it.parent as? View }.any { it.canScrollVertically(1) || it.canScrollVertically(-1) || it.canScrollHorizontally(1) || it.canScrollHorizontally(-1) || it is android.widget.ScrollView || it is androidx.recyclerview.widget.RecyclerView || it is android.widget.HorizontalScrollView }
            views(root).filter { it.isShown && it !is ViewRootForTest && (it.isClickable || (it is TextView && it.text.isNotBlank())) && generateSequence(it.parent as? View) { p -> p.parent as? View }.none { p -> p is ViewRootForTest } }.forEach { v ->
                val at = IntArray(2).also { v.getLocationInWindow(it) }
                val place = android.graphics.Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
                val name = "${v.javaClass.simpleName} ${runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")} '${(v as? TextView)?.text ?: ""}'"
                if (print) println("   view $name $place")
                val top = if (place.isEmpty) null else topViewAt(root, place.centerX(), place.centerY())
                when {
                    place.isEmpty -> faults += "0 px: $name $place"
                    !window.contains(place) && !scrolls(v) -> faults += "off the screen: $name $place"
                    top != null && generateSequence(top) { it.parent as? View }.none { it === v } && generateSequence(v) { it.parent as? View }.none { it === top } ->
                        faults += "covered: $name $place by ${top.javaClass.simpleName} ${runCatching { top.resources.getResourceEntryName(top.id) }.getOrDefault("")}"
                }
            }
        }
        return faults
    }

    /** The last drawn view at (x, y) of [root]'s window that draws something or takes touches. */
    private fun topViewAt(view: View, x: Int, y: Int): View? {
        if (!view.isShown) return null
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup && view !is ViewRootForTest) (view.childCount - 1 downTo 0).forEach { i -> topViewAt(view.getChildAt(i), x, y)?.let { return it } }
        return view.takeIf { it.isClickable || it.background != null || it !is ViewGroup || it is ViewRootForTest }
    }

    /** Home's greeting, which the app picks by the time of day (GreetingSession), as its home shows it. */
    val greeting: String
        get() = when (GreetingSession.getTimeOfDay()) {
            GreetingSession.DayPart.AFTERNOON -> "Good afternoon"
            GreetingSession.DayPart.EVENING -> "Good evening"
            else -> "Good morning"
        }

    /** Settles until a text containing [text] shows (or the time is up); the texts on the screen are returned. */
    fun waitFor(text: String, millis: Long = 15000): List<String> {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && texts().none { it.contains(text, true) }) settle(300)
        return texts()
    }

    /** Starts the app and signs in from the login screen, as a user would. */
    fun signIn(user: String = "jsmith", password: String = "Passw0rd!"): AppDriver {
        launch()
        waitFor("Optimum ID")
        type("Optimum ID", user)
        type("Password", password)
        tap("Sign in")
        settle(3000)
        return this
    }

    fun close() {
        // The activity ends and its pending frames run out: Compose's main dispatcher outlives the test, and a frame
        // still due at its end would never come, stalling the next test's screens.
        // the activities started on top (chat) end too, and the chat SDK's own coroutines with them (they would go on
        // calling the backend with the next test's SDK half set up)
        startedActivities.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        runCatching {
            val sdk = com.dradalin.chatsdk.ASAPP.instance
            (sdk.javaClass.getDeclaredField("coroutineScope").apply { isAccessible = true }.get(sdk) as kotlinx.coroutines.CoroutineScope)
                .coroutineContext[kotlinx.coroutines.Job]?.cancel()
        }
        if (::controller.isInitialized) {
            runCatching { controller.pause().stop().destroy() }
            settle(300)
        }
        backend.shutdown()
    }
}
