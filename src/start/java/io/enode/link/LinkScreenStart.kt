package io.enode.link

import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Start command for the link screen (see README): launches LinkKitActivity with -Dtoken (and
 * -DhostOverride), prints what the link web view loaded and the JavaScript interfaces it has,
 * follows -Dnavigate as a page navigation, presses back if the screen still runs, and prints the
 * result it ended with.
 */
@RunWith(RobolectricTestRunner::class)
class LinkScreenStart {
    @Test
    fun start() {
        val hostOverride = System.getProperty("hostOverride")?.let { LinkKitActivity.EXTRA_URL_HOST_OVERRIDE to it }
        val activity = launchLinkScreen(System.getProperty("token"), *listOfNotNull(hostOverride).toTypedArray())

        if (!activity.isFinishing) {
            val webView = activity.findViewById<WebView>(R.id.linkkitWebView)
            val shadow = shadowOf(webView)
            println("loaded: ${shadow.lastLoadedUrl}")
            println("JavaScript interfaces: ${ReflectionHelpers.getField<Map<String, Any>>(shadow, "javascriptInterfaces").keys.sorted()}")
            System.getProperty("navigate")?.let {
                println("navigate: $it")
                shadow.webViewClient.shouldOverrideUrlLoading(webView, navigation(it))
            }
        }
        if (!activity.isFinishing) {
            println("back pressed")
            activity.onBackPressed()
        }

        val result = shadowOf(activity)
        val extras = result.resultIntent?.extras
        println("result: ${if (result.resultCode == android.app.Activity.RESULT_OK) "RESULT_OK" else "RESULT_CANCELED"}" +
            " ${extras?.getString(LinkKitActivity.EXTRA_ERROR_CODE) ?: ""} ${extras?.getString(LinkKitActivity.EXTRA_ERROR_DESCRIPTION) ?: ""}")
    }
}
