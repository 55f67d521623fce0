package io.enode.link

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.enode.link.ble.BluetoothService
import io.enode.link.util.KitContext
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

fun base64(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

/** Where tests send EnodeLog's shipments unless they run a server: a port that refuses at once. */
const val NO_LOG_SERVER = "https://127.0.0.1:1"

/** A link token as the backend gives it: the link URL's last segment is the Base64 session. */
fun linkToken(apiBaseUrl: String = NO_LOG_SERVER, redirectUri: String = "enode://link/done"): String {
    val session = base64("""{"linkState":"${base64("u%40x@client:secret")}","apiBaseUrl":"$apiBaseUrl"}""")
    return base64("""{"linkUrl":"https://app.link.enode.com/v1/$session","redirectUri":"$redirectUri"}""")
}

/** A navigation of the page's main frame to [url], as the WebView hands it to its client. */
fun navigation(url: String): WebResourceRequest = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}

/** Starts the link screen as a host app would, with [extras] beside the token. */
fun launchLinkScreen(token: String? = linkToken(), vararg extras: Pair<String, String>): LinkKitActivity {
    // Tests share one process: earlier tests' screens, never destroyed, would still get broadcasts.
    ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
    // Robolectric's bindService delivers no service by itself: make BluetoothService as Android
    // would and have binds to it answered with its binder.
    val application = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(BluetoothService::class.java).create().get()
    shadowOf(application).setComponentNameAndServiceForBindService(
        ComponentName(application, BluetoothService::class.java),
        service.onBind(null)
    )
    val intent = Intent(application, LinkKitActivity::class.java)
    token?.let { intent.putExtra(LinkKitActivity.EXTRA_LINK_TOKEN, it) }
    extras.forEach { (key, value) -> intent.putExtra(key, value) }
    return Robolectric.buildActivity(LinkKitActivity::class.java, intent).setup().get()
}

val LinkKitActivity.kitContext: KitContext get() = ReflectionHelpers.getField(this, "kitContext")
val LinkKitActivity.linkWebView: WebView get() = findViewById(R.id.linkkitWebView)
val LinkKitActivity.page: PageShadow get() = Shadow.extract(linkWebView)

/** The page in a web view: records every script the app evaluates in it (use with @Config(shadows)). */
@Implements(WebView::class)
class PageShadow : ShadowWebView() {
    val scripts = mutableListOf<String>()
    var loadProgress = 0

    @Implementation
    fun getProgress() = loadProgress

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}

/** Runs the main looper until [condition] holds, while background threads do their part. */
fun awaitUntil(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("Timed out waiting for $what")
}
