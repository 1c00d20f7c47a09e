package ui

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.test.core.app.ActivityScenario
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ui.theme.KiaTheme

/**
 * The host's part: opens the app's own graph (graphBuilder) in a FragmentActivity at a route that
 * no deep link reaches, above an empty "host" entry that going up returns to. The activities are
 * destroyed after the test, so their compositions no longer follow the next test's app state.
 */
class RouteHosts : ExternalResource() {
    private val opened = mutableListOf<Pair<FragmentActivity, () -> Unit>>()

    fun open(route: String): RouteHost {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        opened += controller.get() to { controller.pause().stop().destroy(); Unit }
        return RouteHost(controller.get(), route)
    }

    /** An activity the test launched itself (ui.MainActivity), closed the same way. */
    fun <A : FragmentActivity> track(scenario: ActivityScenario<A>) =
        scenario.also { it.onActivity { activity -> opened += activity to scenario::close } }

    override fun after() = opened.forEach { (activity, close) ->
        // Off the window, the composition ends, and the looper runs what it left; a destroyed
        // activity alone keeps it waiting on later tests' state, which Compose tests wait for.
        activity.findViewById<ViewGroup>(android.R.id.content)!!.removeAllViews()
        close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

class RouteHost(val activity: FragmentActivity, route: String) {
    lateinit var nav: NavHostController

    init {
        activity.setContent {
            KiaTheme(false) {
                ProvideWindowInsets {
                    nav = rememberAnimatedNavController()
                    AnimatedNavHost(nav, "host") {
                        composable("host") { }
                        graphBuilder(false, nav, activity, false)()
                    }
                }
            }
        }
        open(route)
    }

    fun open(route: String) = activity.runOnUiThread { nav.navigate(route) }

    val route get() = nav.currentDestination?.route
}

/** Presses the keys of the PIN keyboard. */
fun ComposeTestRule.typePin(pin: String) = pin.forEach { onNodeWithText("$it").performClick() }
