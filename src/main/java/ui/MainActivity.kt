package ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.core.animation.doOnEnd
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.insets.ProvideWindowInsets
import kotlinx.coroutines.flow.MutableStateFlow
import ui.theme.KiaTheme

/**
 * Hosts the whole Compose UI and passes deeplink intents to NavigationGraph through a state flow.
 * The launch intent seeds the flow in onCreate, and onNewIntent replaces it. Because collection
 * happens in composition, each new intent recomposes the navigation graph.
 */
class MainActivity : FragmentActivity() {

	/**
	 * Holds the latest deeplink intent and starts as null until onCreate stores the launch intent.
	 */
	val deeplinkIntentFlow = MutableStateFlow<Intent?>(null)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Fade the splash screen out and remove it once the animation ends
		installSplashScreen().setOnExitAnimationListener { screen ->
			ObjectAnimator.ofFloat(screen.view, View.ALPHA, 1f, 0f).apply {
				duration = 300L
				doOnEnd { screen.remove() }
				start()
			}
		}

		// Draws behind the system bars, leaving inset handling to ProvideWindowInsets below.
		WindowCompat.setDecorFitsSystemWindows(window, false)

		// Stored before setContent so the first composition already sees the launch deeplink.
		val firstDeeplink = intent
		deeplinkIntentFlow.value = firstDeeplink

		setContent {
			KiaTheme(false) {
				ProvideWindowInsets {
					NavigationGraph(deeplinkIntentFlow.collectAsState().value)
				}
			}
		}
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)

		// getIntent keeps returning the launch intent, so later deeplinks reach the UI only
		// through this flow.
		deeplinkIntentFlow.value = intent
	}
}
