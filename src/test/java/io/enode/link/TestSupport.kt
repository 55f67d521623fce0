package io.enode.link

import android.content.ComponentName
import android.net.Uri
import android.util.Base64
import android.webkit.WebResourceRequest
import io.enode.link.ble.BluetoothService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun base64(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

/** A link token as the backend gives it: the link URL's last segment is the Base64 session. */
fun linkToken(apiBaseUrl: String, redirectUri: String = "enode://link/done"): String {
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

/**
 * Robolectric's bindService delivers no service by itself: this makes BluetoothService as Android
 * would and has binds to it answered with its binder.
 */
fun provideBluetoothService(): BluetoothService {
    val application = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(BluetoothService::class.java).create().get()
    shadowOf(application).setComponentNameAndServiceForBindService(
        ComponentName(application, BluetoothService::class.java),
        service.onBind(null)
    )
    return service
}
