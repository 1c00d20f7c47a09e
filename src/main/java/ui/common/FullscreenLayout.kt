/*
 * Hosts Compose content in its own application-panel window, added through the WindowManager and
 * sized to fill the parent. The constructor joins the caller's composition and copies the host
 * view's lifecycle and saved-state owners, which a detached window would otherwise lack. show adds
 * the window, dispose tears it down, and back presses become the current onDismiss call.
 */
package ui.common

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

class FullscreenLayout(
    parent: CompositionContext,
    private val composeView: View,
    private var onDismiss: () -> Unit,
    private val content: @Composable () -> Unit
) : AbstractComposeView(composeView.context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var params = WindowManager.LayoutParams().apply {
        gravity = Gravity.CENTER
        // The panel type ties this window to the host's application window through its token.
        type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        token = composeView.applicationWindowToken
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        format = PixelFormat.TRANSLUCENT
        // Lets content draw under the system bars; the safe-drawing padding the caller passes
        // keeps it clear of them.
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    }

    init {
        setParentCompositionContext(parent)
        id = android.R.id.content
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
    }

    @Composable
    override fun Content() {
        content()
    }

    // Back press: track the down event and dismiss on the matching, non-cancelled up event
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Without a dispatcher state the press cannot be tracked, so default handling applies.
            if (keyDispatcherState == null) {
                return super.dispatchKeyEvent(event)
            }
            // Only the first down is tracked; repeats from a held key fall through to the default
            // handling.
            if (event.action == KeyEvent.ACTION_DOWN &&
                event.repeatCount == 0
            ) {
                keyDispatcherState?.startTracking(event, this)
                return true
            } else if (event.action == KeyEvent.ACTION_UP) {
                if (keyDispatcherState != null &&
                    keyDispatcherState!!.isTracking(event) &&
                    !event.isCanceled
                ) {
                    onDismiss()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun show() {
        windowManager.addView(this, params)
    }

    fun dispose() {
        // The composition is disposed before the view leaves the window, and the owners are
        // cleared so this view drops its references to the host's owners.
        disposeComposition()
        windowManager.removeViewImmediate(this)
        setViewTreeLifecycleOwner(null)
        setViewTreeSavedStateRegistryOwner(null)
    }

    fun updateParameters(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }
}
