/*
 * Receives OAuth start requests from page JavaScript, checks that the authorize, intercept and
 * return URLs are present, and decodes optional per-URL header rules from a JSON string. It then
 * passes a capture config and the authorize URL to the kit context's OAuth WebView client.
 */
package io.enode.link.bridge.oauth

import android.webkit.JavascriptInterface
import io.enode.link.bridge.oauth.model.OAuthInterceptConfig
import io.enode.link.model.OAuthCaptureConfig
import io.enode.link.util.EnodeLog
import io.enode.link.util.KitContext
import kotlinx.serialization.json.Json

class OAuthInterface(private val kitContext: KitContext) {

    /**
     * Exposed to page scripts through the WebView JavaScript bridge, so every argument may arrive
     * as null.
     */
    @JavascriptInterface
    fun oauth(authorizeUrl: String?, interceptUrl: String?, returnUrl: String?, customHeaders: String?) {
        // A missing URL is logged and the call returns without navigating.
        if (authorizeUrl == null) {
            EnodeLog.e("$LOG_PREFIX Attempted to call oauth() without authorize url")
            return
        }
        if (interceptUrl == null) {
            EnodeLog.e("$LOG_PREFIX Attempted to call oauth() without intercept url")
            return
        }
        if (returnUrl == null) {
            EnodeLog.e("$LOG_PREFIX Attempted to call oauth() without return url")
            return
        }
        // A null string decodes as an empty object, so headers is null; malformed JSON makes
        // decodeFromString throw.
        val parsedCustomHeaders = Json.decodeFromString(OAuthInterceptConfig.serializer(), customHeaders ?: "{}")
        EnodeLog.i("$LOG_PREFIX Attempting to navigate to external url '$authorizeUrl'")
        kitContext.oauthWebViewClient.configureOAuthCapture(OAuthCaptureConfig(interceptUrl, returnUrl, parsedCustomHeaders), authorizeUrl)
    }

    companion object {

        private const val LOG_PREFIX = "[OAuthInterface] "
    }
}
