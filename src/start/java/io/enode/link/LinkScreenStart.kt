package io.enode.link

import android.content.Intent
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        provideBluetoothService()
        val intent = Intent(RuntimeEnvironment.getApplication(), LinkKitActivity::class.java)
        System.getProperty("token")?.let { intent.putExtra(LinkKitActivity.EXTRA_LINK_TOKEN, it) }
        System.getProperty("hostOverride")?.let { intent.putExtra(LinkKitActivity.EXTRA_URL_HOST_OVERRIDE, it) }
        val activity = Robolectric.buildActivity(LinkKitActivity::class.java, intent).setup().get()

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
