/*
 * The start command's host (stubs/run.sh): under Robolectric it starts the app as a phone would
 * (App, then ui.MainActivity, optionally with a deep link), performs the steps given in the
 * system property "steps" and prints the texts on screen after each one: every window (a dialog,
 * dropdown or popup is printed after the screen below it), then what the app handed to other apps
 * (">> intent", ">> download"), the notifications it posted (">> notification") and, when this run
 * started the stand-in server, the calls that changed its data (">> server"). It does the system's
 * part for the services the app starts and draws the windows as a phone draws its frames. It is
 * the host's part, not the app's; it runs as a test class only when named (-Dtest=Launcher).
 *
 * Steps, separated by " ; ", act on the topmost window (a dialog or dropdown while one is open):
 *   link:<route>           open example-employee://<route>
 *   click:<text>           click the first button showing this text (or content description), else the first such node
 *   tap:<n>                click the n-th clickable node on screen (from 1), for buttons without a text
 *   type:<label>=<text>    type into the text field labelled <label>
 *   check:<n>              toggle the n-th checkbox or switch on screen (from 1)
 *   scroll:<text>          scroll the largest list down (loading its further pages) until this text shows
 *   swipe:left|right|down  swipe across the largest list or pager; down at the top of a list refreshes it
 *   slide:<fraction>       drag the first slider to this fraction of its track (0 to 1)
 *   back                   press the system back button
 *   wait:<milliseconds>    let the app run for this time, its main thread's and Compose's clocks with it
 *   pick:<file>            the phone's camera, gallery or file picker answers the app's pending request with
 *                          this picture or file (a document the app saves is written to it)
 *   push:<key>=<value>,... Firebase hands the app's MessagingService a message with this data from the app's sender
 *   notification           tap the latest notification the app posted
 *   shot:<file.png>        save a screenshot
 */
package launcher

import android.app.Application
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.service.notification.StatusBarNotification
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.MessagingService
import audiotrack.RealTimeAudioTrack
import fcm.DeviceFcmToken
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import mediastore.DecodingMediaStore
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pdfrenderer.PlainPdfRenderer
import testing.AppTest
import testing.StubServer
import testing.answerPictureRequest
import ui.MainActivity

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RealTimeAudioTrack::class, DecodingMediaStore::class, PlainPdfRenderer::class, PlainPdfRenderer.Page::class, DeviceFcmToken::class])
class Launcher : AppTest() {
    private var scenario: ActivityScenario<MainActivity>? = null
    private val application get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun run() {
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        val steps = System.getProperty("steps").orEmpty().split(" ; ").map(String::trim).filter(String::isNotEmpty)
        val first = steps.firstOrNull()?.takeIf { it.startsWith("link:") }
        scenario = launch(first?.removePrefix("link:"))
        settle()
        printScreen(first ?: "start")
        for (step in steps.drop(if (first != null) 1 else 0)) {
            perform(step)
            settle()
            printScreen(step)
        }
    }

    private fun perform(step: String) {
        val (verb, argument) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val top = inTopWindow()
        when (verb) {
            "link" -> {
                scenario?.close()
                scenario = launch(argument)
            }
            "click" -> (compose.onAllNodes(showing(argument) and hasClickAction() and top).takeIf { it.fetchSemanticsNodes().isNotEmpty() }
                ?: compose.onAllNodes(showing(argument) and top, useUnmergedTree = true))[0].scrolledTo().performClick()
            "tap" -> compose.onAllNodes(hasClickAction() and top)[argument.toInt() - 1].scrolledTo().performClick()
            "type" -> argument.split("=", limit = 2).let { (label, text) ->
                val labelled = hasText(label, substring = true)
                compose.onAllNodes(hasSetTextAction() and (labelled or hasAnyDescendant(labelled)) and top, useUnmergedTree = true)[0].performTextInput(text)
            }
            "check" -> compose.onAllNodes(isToggleable() and top)[argument.toInt() - 1].scrolledTo().performClick()
            "scroll" -> {
                var unmoved = 0
                while (compose.onAllNodes(showing(argument) and top, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) {
                    check(unmoved < 3) { "the list ends without showing $argument" }
                    val list = largest(SemanticsProperties.VerticalScrollAxisRange)
                    val before = list.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value()
                    list.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, list.fetchSemanticsNode().size.height.toFloat()) }
                    settle()
                    val after = list.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value()
                    unmoved = if (after == before) unmoved + 1 else 0
                }
                compose.onAllNodes(showing(argument) and top, useUnmergedTree = true)[0].scrolledTo()
            }
            "swipe" -> when (argument) {
                "left" -> largest(SemanticsProperties.HorizontalScrollAxisRange).performTouchInput { swipeLeft() }
                "right" -> largest(SemanticsProperties.HorizontalScrollAxisRange).performTouchInput { swipeRight() }
                "down" -> largest(SemanticsProperties.VerticalScrollAxisRange).performTouchInput { swipeDown() }
                else -> error("unknown swipe $argument")
            }
            "slide" -> compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress) and top)[0].let { slider ->
                // As a finger does: press, drag to the place, let the screen follow, lift.
                slider.performTouchInput { down(center); moveTo(percentOffset(argument.toFloat(), 0.5f)) }
                compose.waitForIdle()
                slider.performTouchInput { up() }
            }
            "back" -> topWindow().view.rootView.let { window ->
                window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> repeat((argument.toLong() / 100).toInt()) {
                compose.mainClock.advanceTimeBy(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                startRequestedServices()
                Thread.sleep(100)
            }
            "pick" -> scenario?.onActivity { activity ->
                activity.answerPictureRequest { request ->
                    // The camera writes into the address the app gives it; the gallery or file picker answers with the file's address.
                    val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                    output?.let { activity.contentResolver.openOutputStream(it)!!.use { out -> File(argument).inputStream().use { it.copyTo(out) } } }
                    if (output == null) PickedFiles.address(File(argument)) else null
                }
            }
            "push" -> push(argument.split(",").associate { it.substringBefore("=") to it.substringAfter("=") })
            "notification" -> {
                val latest = checkNotNull(posted.lastOrNull()) { "no notification to tap" }
                latest.notification.contentIntent.send()
                if (latest.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) {
                    notifications.cancel(latest.tag, latest.id)
                    posted.remove(latest)
                }
                // Started outside an activity, the intent goes to a new task, the app's: ui.MainActivity (singleTop) is on top and gets it.
                val intent = shadowOf(application).nextStartedActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                scenario?.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
                // The app's navigation answers a link in a new task by finishing this activity and starting its task anew
                // with the link (TaskStackBuilder); the system then starts that one. An intent without a link leaves it as it is.
                val restart = (1..100).firstNotNullOfOrNull {
                    compose.mainClock.advanceTimeByFrame()
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                    shadowOf(application).nextStartedActivity
                }
                if (restart != null) {
                    scenario?.close()
                    scenario = ActivityScenario.launch(restart)
                }
            }
            "shot" -> File(argument).outputStream().use { drawScreen().compress(Bitmap.CompressFormat.PNG, 100, it) }
            else -> error("unknown step $step")
        }
    }

    private fun showing(text: String) = hasText(text) or hasContentDescription(text)

    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    /** The windows on screen, in the order they opened: the screen, then dialogs, dropdowns and popups over it. */
    private fun windows() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().map { it.root as ViewRootForTest }

    /** The window opened last: a dialog, dropdown or popup over the screen, or the screen. */
    private fun topWindow() = windows().last()

    private fun inTopWindow(): SemanticsMatcher {
        val top: RootForTest = topWindow()
        return SemanticsMatcher("in the topmost window") { it.root === top }
    }

    /** The largest node of the topmost window that scrolls along this axis. */
    private fun largest(axis: SemanticsPropertyKey<ScrollAxisRange>): SemanticsNodeInteraction {
        val nodes = compose.onAllNodes(SemanticsMatcher.keyIsDefined(axis) and inTopWindow())
        val sizes = nodes.fetchSemanticsNodes().map { it.size.width.toLong() * it.size.height }
        return nodes[sizes.indexOf(sizes.max())]
    }

    /** Lets the app's threads and the main thread run for a moment, drawing the screen as a phone draws its frames. */
    private fun settle() {
        repeat(10) {
            compose.waitForIdle()
            drawScreen()
            startRequestedServices()
            Thread.sleep(150)
        }
    }

    /** The phone's screen: every window in order, the topmost last, at its place, dimming the ones below as it asks. */
    private fun drawScreen(): Bitmap {
        val windows = windows().map { it.view.rootView }
        val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val params = window.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            // The window manager places a window by its gravity and offsets.
            val place = Rect().also { Gravity.apply(params.gravity, window.width, window.height, Rect(0, 0, bitmap.width, bitmap.height), params.x, params.y, it) }
            canvas.save()
            canvas.translate(place.left.toFloat(), place.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    /** Firebase's part: a data message from the app's sender, handed to a new MessagingService as FCM hands it (its intent, on a worker thread). */
    private fun push(data: Map<String, String>) {
        val sender = "YOUR_FCM_SENDER_ID" // the placeholder sender that app.MessagingService accepts
        val message = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("from", sender).putExtra("google.c.sender.id", sender).putExtra("google.message_id", "launcher-${System.nanoTime()}")
        data.forEach { (key, value) -> message.putExtra(key, value) }
        val service = Robolectric.buildService(MessagingService::class.java).create()
        thread { service.get().handleIntent(message) }.join()
        service.destroy()
    }

    /** The system's part for the services the app starts or stops: created, started, destroyed once stopped. */
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var startId = 0

    private fun startRequestedServices() {
        services.values.removeIf { service -> shadowOf(service.get()).isStoppedBySelf.also { if (it) service.destroy() } }
        generateSequence { shadowOf(application).nextStoppedService }.forEach { services.remove(it.component?.className)?.destroy() }
        generateSequence { shadowOf(application).nextStartedService }.forEach { intent ->
            val name = checkNotNull(intent.component).className
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create() }
                .get().onStartCommand(intent, 0, ++startId)
        }
    }

    /** The system destroys the services when the app ends. */
    @After
    fun destroyServices() = services.values.forEach { it.destroy() }

    private fun printScreen(after: String) {
        println("--- after $after")
        fun walk(node: SemanticsNode, depth: Int) {
            val texts = listOfNotNull(
                node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
                node.config.getOrNull(SemanticsProperties.ToggleableState)?.let { "<${it.name}>" },
            ).filter(String::isNotBlank)
            if (texts.isNotEmpty()) println("  ".repeat(depth.coerceAtMost(8)) + texts.joinToString(" "))
            node.children.forEach { walk(it, depth + 1) }
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEachIndexed { index, window ->
            if (index > 0) println("  === window ${index + 1}")
            walk(window, 0)
        }
        printHandedOver()
    }

    private var downloadsPrinted = 0L
    private var serverLogRead = 0
    private val notifications get() = application.getSystemService(NotificationManager::class.java)!!

    /** The notifications printed so far, the latest last. */
    private val posted = mutableListOf<StatusBarNotification>()

    /** What the app handed to other apps and what it changed on the stand-in server since the last step. */
    private fun printHandedOver() {
        generateSequence { shadowOf(application).nextStartedActivity }.toList().asReversed().forEach { println("  >> intent ${describe(it)}") }
        val downloads = shadowOf(application.getSystemService(DownloadManager::class.java))
        while (downloadsPrinted < downloads.requestCount) {
            val request = shadowOf(downloads.getRequest(downloadsPrinted++))
            println("  >> download ${request.uri} -> ${request.destination} (${request.title}, ${request.mimeType})")
        }
        notifications.activeNotifications.filter { active -> posted.none { it.key == active.key } }.sortedBy { it.postTime }.forEach {
            posted += it
            val texts = it.notification.extras
            val link = it.notification.contentIntent?.let { intent -> shadowOf(intent).savedIntent.dataString }
            println("  >> notification ${texts.getCharSequence(Notification.EXTRA_TITLE)} | ${texts.getCharSequence(Notification.EXTRA_TEXT)} -> $link")
        }
        // The stand-in server's request log (testing.StubServer), when this run started the server.
        if (!StubServer.startedHere) return
        val log = File("target/stub-server.log").readLines()
        log.drop(serverLogRead).filter { it.matches(Regex("(POST|PUT|PATCH|DELETE) /api/.*")) }.forEach { println("  >> server $it") }
        serverLogRead = log.size
    }

    private fun describe(intent: Intent): String {
        val inner = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        if (intent.action == Intent.ACTION_CHOOSER && inner != null) return "chooser: ${describe(inner)}"
        val extras = listOf(Intent.EXTRA_EMAIL, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT, Intent.EXTRA_STREAM, MediaStore.EXTRA_OUTPUT).mapNotNull { key ->
            intent.extras?.get(key)?.let { "${key.substringAfterLast('.')}=${((it as? Array<*>)?.joinToString(",") ?: "$it").replace("\n", "\\n")}" }
        }
        return (listOfNotNull(intent.action, intent.dataString, intent.type, intent.component?.className) + extras).joinToString(" ")
    }
}
