package ui

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ui.theme.KiaTheme

/**
 * The host's part: opens the app's own graph (graphBuilder) in a FragmentActivity at a route that
 * no deep link reaches, above an empty "host" entry that going up returns to. The activities are
 * destroyed after the test, so their compositions no longer follow the next test's app state.
 */
class RouteHosts : ExternalResource() {
    private val opened = mutableListOf<ActivityController<FragmentActivity>>()

    fun open(route: String) = RouteHost(Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened += it }.get(), route)

    override fun after() = opened.forEach {
        // Off the window, the composition ends, and the looper runs what it left; a destroyed
        // activity alone keeps it waiting on later tests' state, which Compose tests wait for.
        it.get().findViewById<ViewGroup>(android.R.id.content)!!.removeAllViews()
        it.pause().stop().destroy()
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
