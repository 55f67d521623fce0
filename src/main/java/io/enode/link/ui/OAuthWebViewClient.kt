/*
 * Runs an OAuth sign-in inside the external WebView and hands the result back as a return URL.
 * configureOAuthCapture stores the config and, on the UI thread, loads the authorize URL with the
 * config's user agent and headers, then marks capture as in progress and notifies listeners. While
 * a config is set, shouldOverrideUrlLoading checks each request. A URL containing the intercept
 * URL is rebuilt into the configured return URL, carrying its query parameters, and sent to
 * listeners. Other main-frame loads are reloaded with the custom headers. Cancelling by the user
 * or a failed rebuild clears the config and disables the WebView; listeners sit in a companion set
 * shared by every instance.
 */
package io.enode.link.ui

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import io.enode.link.model.OAuthCaptureConfig
import io.enode.link.util.EnodeLog
import io.enode.link.util.KitContext

class OAuthWebViewClient(
    kitContext: KitContext,
) : ExternalWebViewClient(kitContext) {
    override val logPrefix: String get() = LOG_PREFIX

    /**
     * Set true in startOAuthCapture and false again on finish or cancel; callers outside can only
     * read it.
     */
    var isOAuthCaptureInProgress = false
        private set

    /**
     * Interception in shouldOverrideUrlLoading only happens while this is non-null, between
     * configureOAuthCapture and finish or cancel.
     */
    private var oAuthCaptureConfig: OAuthCaptureConfig? = null

    sealed class OAuthCaptureError(val message: String, val exception: Exception? = null) {
        object CancelledByUser : OAuthCaptureError(message = "OAuthCapture was cancelled by the user")

        data class ReturnUrlGenerateFailure(val config: OAuthCaptureConfig?, val e: Exception? = null) :
            OAuthCaptureError(
                message = "Failed to generate valid 'returnUrl'. Config: $config",
                exception = e
            )

        /**
         * Logs at error level with the stack trace when an exception is attached, otherwise at
         * info level.
         */
        fun log() {
            exception?.let {
                EnodeLog.e("$LOG_PREFIX OAuth Capture was cancelled: $message", it)
            } ?: EnodeLog.i("$LOG_PREFIX OAuth Capture was cancelled: $message")
        }
    }

    companion object {
        private const val LOG_PREFIX = "[OAuthWebViewClient]"
        /**
         * Held in the companion object, so listeners are shared by all instances and stay
         * registered until removed.
         */
        private var oauthCaptureListeners = HashSet<OAuthCaptureListener>()

        fun addListener(listener: OAuthCaptureListener) {
            oauthCaptureListeners.add(listener)
        }

        fun removeListener(listener: OAuthCaptureListener) {
            oauthCaptureListeners.remove(listener)
        }

        fun removeAllListeners() {
            oauthCaptureListeners.clear()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        kitContext.toolbarTextView.text = url ?: ""

        // Navigates back in history whenever a started page's URL contains BLANK_PAGE_URL.
        if (url?.contains(BLANK_PAGE_URL) == true) {
            kitContext.externalWebView.goBack()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request gives the literal string "null" here, which then matches nothing useful.
        val requestUrl = request?.url.toString()

        // Copied to a local so the smart cast holds for the mutable property.
        val oauthCaptureConfig = oAuthCaptureConfig
        if (oauthCaptureConfig != null && requestUrl.contains(oauthCaptureConfig.interceptUrl)) {
            EnodeLog.i("$LOG_PREFIX Intercepting $requestUrl")
            val returnUrl = generateOAuthReturnUrl(requestUrl)
            // On success, true stops the WebView from loading the intercepted URL; a null result
            // returns false and lets it load normally.
            returnUrl?.let { finishOAuthCapture(view, it) } ?: return false
            return true
        } else if (oauthCaptureConfig != null && request?.isForMainFrame != false) {
            // Load any other main frame url during capture with the configured user agent and
            // headers; a subframe loads in its own frame
            try {
                val customHeaders = oauthCaptureConfig.interceptConfig.getCustomHeaders(requestUrl)
                view?.settings?.userAgentString = customHeaders.userAgent
                // Loading it ourselves and returning true replaces the default load; on failure,
                // false lets the WebView load it without custom headers.
                view?.loadUrl(requestUrl, customHeaders.headers ?: emptyMap())
                return true
            } catch (e: Exception) {
                EnodeLog.e("$LOG_PREFIX Failed to set custom headers, falling back", e)
                return false
            }
        }

        return false
    }

    fun configureOAuthCapture(config: OAuthCaptureConfig, authorizeUrl: String) {
        // Stored before the UI-thread work so interception is active for the authorize load's
        // redirects.
        oAuthCaptureConfig = config

        kitContext.externalWebView.let { webView ->
            kitContext.activity.runOnUiThread {
                try {
                    initWebView()
                    val customHeaders = config.interceptConfig.getCustomHeaders(authorizeUrl)
                    webView.settings.userAgentString = customHeaders.userAgent
                    webView.loadUrl(authorizeUrl, customHeaders.headers.orEmpty())
                } catch (e: Exception) {
                    EnodeLog.e("$LOG_PREFIX Failed to set custom headers, falling back", e)
                    // Fallback load keeps whatever user agent the WebView already had.
                    webView.loadUrl(authorizeUrl)
                }

                // Capture starts whether or not the custom headers could be applied.
                startOAuthCapture(config)
            }
        }
    }

    private fun initWebView() {
        val webView = kitContext.externalWebView
        webView.webViewClient = this
        webView.settings.apply {
            javaScriptEnabled = true
        }
    }

    private fun startOAuthCapture(config: OAuthCaptureConfig) {
        EnodeLog.i("$LOG_PREFIX OAuth Capture has been configured: ${config.interceptUrl} -> ${config.returnUrl}")

        isOAuthCaptureInProgress = true
        oauthCaptureListeners.forEach { it.onOAuthCaptureStarted(config) }

        // The lambda cancels with CancelledByUser when kitContext invokes it.
        kitContext.setExternalWebViewEnabled(enable = true) {
            cancelOAuthCapture(OAuthCaptureError.CancelledByUser)
        }
    }

    /**
     * Clears state before notifying, so listeners see no capture in progress; unlike finish, the
     * user agent is not reset.
     */
    private fun cancelOAuthCapture(error: OAuthCaptureError) {
        error.log()
        isOAuthCaptureInProgress = false
        oAuthCaptureConfig = null
        oauthCaptureListeners.forEach { it.onOAuthCaptureCancelled(error) }
        kitContext.setExternalWebViewEnabled(false)
    }

    private fun finishOAuthCapture(webView: WebView?, returnUrl: String) {
        val sanitizedUrl = kitContext.getSanitizedUrl(returnUrl)
        EnodeLog.i("$LOG_PREFIX OAuth Capture finished: $sanitizedUrl")

        isOAuthCaptureInProgress = false
        oauthCaptureListeners.forEach { it.onOAuthCaptureFinished(sanitizedUrl) }
        // Null restores the WebView's default user agent; the WebView is left enabled here.
        webView?.settings?.userAgentString = null
        oAuthCaptureConfig = null
    }

    /**
     * Generate return url using parameters from the intercepted url. If any overlapping parameters are detected they
     * will be suffixed with '_vendor'.
     *
     * @return valid url or 'null' if config is missing or generation fails
     */
    private fun generateOAuthReturnUrl(interceptedUrl: String): String? {
        return try {
            oAuthCaptureConfig?.returnUrl?.let { returnUrl ->
                val params = getUrlParams(interceptedUrl)
                val expectedParams = getUrlParams(returnUrl)

                val modifiedParams = params.mapKeys {
                    if (expectedParams.keys.contains(it.key)) {
                        "${it.key}_vendor"
                    } else {
                        it.key
                    }
                }

                appendParamsToReturnUrl(returnUrl, modifiedParams)
            }
        } catch (e: Exception) {
            // Cancels the capture before returning null, so the caller's false return loads the
            // intercepted URL with capture already ended.
            cancelOAuthCapture(OAuthCaptureError.ReturnUrlGenerateFailure(oAuthCaptureConfig, e))
            null
        }
    }

    private fun getUrlParams(url: String): Map<String, String> {
        val params = mutableMapOf<String, String>()
        val uri = Uri.parse(url)
        val queryParameterNames = uri.queryParameterNames
        queryParameterNames.forEach { key ->
            uri.getQueryParameter(key)?.let { value ->
                params[key] = value
            }
        }
        return params
    }

    private fun appendParamsToReturnUrl(returnUrl: String, params: Map<String, String>): String {
        // buildUpon keeps the return URL's own parameters; appended ones follow them and are
        // encoded.
        val uriBuilder = Uri.parse(returnUrl).buildUpon()
        params.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.build().toString()
    }
}
