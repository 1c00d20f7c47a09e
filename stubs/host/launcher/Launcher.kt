/*
 * The start command's host (stubs/run.sh): under Robolectric it starts the app as a phone would
 * (App, then ui.MainActivity, optionally with a deep link), performs the steps given in the
 * system property "steps" and prints the texts on screen after each one. It is the host's part,
 * not the app's; it runs as a test class only when named (-Dtest=Launcher).
 *
 * Steps, separated by " ; ":
 *   link:<route>           open example-employee://<route>
 *   click:<text>           click the first node showing this text (or content description)
 *   tap:<n>                click the n-th clickable node on screen (from 1), for buttons without a text
 *   type:<label>=<text>    type into the text field labelled <label>
 *   check:<n>              toggle the n-th checkbox or switch on screen (from 1)
 *   back                   press the system back button
 *   wait:<milliseconds>    let the app run
 *   pick:<image file>      the phone's camera or gallery: answers the app's pending request with this picture
 *   shot:<file.png>        save a screenshot
 */
package launcher

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import testing.AppTest
import testing.answerPictureRequest
import ui.MainActivity

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : AppTest() {
    private var scenario: ActivityScenario<MainActivity>? = null

    @Test
    fun run() {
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
        when (verb) {
            "link" -> {
                scenario?.close()
                scenario = launch(argument)
            }
            "click" -> compose.onAllNodes(hasText(argument) or hasContentDescription(argument), useUnmergedTree = true)[0].scrolledTo().performClick()
            "tap" -> compose.onAllNodes(hasClickAction())[argument.toInt() - 1].scrolledTo().performClick()
            "type" -> argument.split("=", limit = 2).let { (label, text) ->
                val labelled = hasText(label, substring = true)
                compose.onAllNodes(hasSetTextAction() and (labelled or hasAnyDescendant(labelled)), useUnmergedTree = true)[0].performTextInput(text)
            }
            "check" -> compose.onAllNodes(isToggleable())[argument.toInt() - 1].scrolledTo().performClick()
            "back" -> scenario?.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
            "wait" -> Thread.sleep(argument.toLong())
            "pick" -> scenario?.onActivity { activity ->
                activity.answerPictureRequest { request ->
                    // The camera writes into the address the app gives it; the gallery answers with the picture's address.
                    val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                    output?.let { activity.contentResolver.openOutputStream(it)!!.use { out -> File(argument).inputStream().use { it.copyTo(out) } } }
                    if (output == null) Uri.fromFile(File(argument)) else null
                }
            }
            "shot" -> scenario?.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File(argument).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            else -> error("unknown step $step")
        }
    }

    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    /** Lets the app's threads and the main thread run for a moment. */
    private fun settle() {
        repeat(10) {
            compose.waitForIdle()
            Thread.sleep(150)
        }
    }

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
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode(), 0)
    }
}
