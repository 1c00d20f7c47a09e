/*
 * Hosts an Android WebView inside Compose, sized to fill its parent, with JavaScript enabled and a
 * fixed user agent string.
 */
package ui.common

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun WebPage(
    modifier: Modifier = Modifier,
    pageUrl: String,
    setIsLoading: (Boolean) -> Unit
) {
    // The factory runs once to create the view. The update block calls loadUrl again on every
    // update pass.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Only ever reports false, once each page load finishes, so setting
                        // loading back to true is left to the caller.
                        setIsLoading.invoke(false)
                    }
                }

                settings.userAgentString = "Android"
                settings.javaScriptEnabled = true
            }
        },
        modifier = modifier,
        update = {
            it.loadUrl(pageUrl)
        }
    )
}
