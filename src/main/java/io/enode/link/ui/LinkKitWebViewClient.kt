package io.enode.link.ui

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.enode.link.bridge.ble.BluetoothInterface
import io.enode.link.bridge.oauth.OAuthInterface
import io.enode.link.util.EnodeLog
import io.enode.link.util.KitContext

/**
 * This class is in charge of initialize the WebView, checks when the URL finished to be loaded,
 * Inject a server-side or injectable polyfill that handles BLE and OAuth redirect calls,
 * and reject or resolve calls that came from the WebView bridge.
 */
internal class LinkKitWebViewClient(private val kitContext: KitContext) : WebViewClient(), OAuthCaptureListener {
    companion object {
        private const val LOG_PREFIX = "[LinkKitWebViewClient]"

        // Link backend callback error
        private const val PARAM_ERROR = "error"
        private const val PARAM_ERROR_MESSAGE = "error_description"
    }

    /**
     * Set once the server-side init has run, after which onPageFinished skips the check entirely.
     */
    private var isServerSidePolyfillInitialized = false
    /**
     * onPageStarted injects the built-in polyfill only while this is true.
     */
    private var isPolyfillInjectionAllowed = true
    private var onErrorCallback: ((error: String, errorDescription: String) -> Unit)? = null
    private var linkFinishedRedirectUrl: String? = null
    private var onLinkFinishedCallback: (() -> Unit)? = null
    private var polyfill: String? = null
    private var isLoadingOAuthReturnUrl = false

    /**
     * Created on first use and bound to the main looper, so resolve and reject can be called from
     * any thread while evaluateJavascript still runs on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * This function configures Link UI SDK for Bluetooth purpose.
     * Allows to call the SDK with AndroidOAuth.
     * Additionally, loads the given URL.
     * @param urlToLoad is the url to be loaded
     * @param onError is the callback that allows bring attention to errors
     */
    fun initWebView(urlToLoad: String, onError: (error: String, errorDescription: String) -> Unit) {
        onErrorCallback = onError
        // Registers for OAuth capture so that onOAuthCaptureFinished can load the return URL here.
        OAuthWebViewClient.addListener(this)

        // Initialize the WebView that contains the LinkKit.
        val webView = kitContext.linkKitWebView

        webView.webViewClient = kitContext.linkKitWebViewClient
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(BluetoothInterface(kitContext), "AndroidBluetooth")

        // Set the AndroidOAuth interface.
        webView.addJavascriptInterface(OAuthInterface(kitContext), "AndroidOAuth")

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // Show the root layout once the page has partially loaded.
                if (kitContext.rootLayout.visibility != View.VISIBLE && webView.progress >= 25) {
                    kitContext.rootLayout.visibility = View.VISIBLE
                }

                // The external view is disabled once the return URL reaches 50%. Clearing the flag
                // makes this happen once per OAuth return.
                if (isLoadingOAuthReturnUrl && webView.progress >= 50) {
                    // The OAuth return URL is loading, disable the external web view
                    kitContext.setExternalWebViewEnabled(false)
                    isLoadingOAuthReturnUrl = false
                }
            }
        }
        webView.loadUrl(urlToLoad)
    }

    /**
     * Configures a polyfill that will be injected into the WebView in case the server-side polyfill is not present
     * @param polyfill is the snippet that it will be injected into the WebView in order to implement the SDK functionality
     */
    fun configurePolyfill(polyfill: String?) {
        this.polyfill = polyfill
    }

    private fun getCallbackFuncName(): String {
        // The name must match the handler the page actually uses. Without a built-in polyfill that
        // is the server-side handler. With one, it is SDKCallbackHandler, the name the injection
        // checks for.
        return if (polyfill == null) {
            "AndroidCallbackHandler"
        } else {
            "SDKCallbackHandler"
        }
    }

    private fun buildSDKVersionInfo(): String {
        // os_version is the API level as text, for example 33 gives "33". Object.assign throws in
        // the page if window._LINK_UI_SDK is undefined.
        return "Object.assign(window._LINK_UI_SDK, {" +
                "  os: \"android\"," +
                "  sdk_version: \"1.0.0\"," +
                "  os_version: \"${Build.VERSION.SDK_INT}\"" +
                "});"
    }

    override fun onOAuthCaptureFinished(returnUrl: String) {
        kitContext.linkKitWebView.loadUrl(returnUrl)
        isLoadingOAuthReturnUrl = true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        EnodeLog.i("$LOG_PREFIX shouldOverrideUrlLoading() -- URL: '${request?.url}'")
        request?.url?.apply {
            // Backend error parameters are checked first, so an error URL is consumed even if it
            // also matches the finished redirect.
            if (handleBackendError(this)) {
                return true
            }

            // Backend redirection when Link finished
            val resultUrl = this.toString()
            linkFinishedRedirectUrl?.also {
                // A prefix match, so the configured redirect followed by a path or query string
                // still counts as finished.
                if (resultUrl.startsWith(it)) {
                    onLinkFinishedCallback?.invoke()
                    return true
                }
            }

            // Load the sanitized URL when its host has to be overridden
            if (kitContext.shouldOverrideUrlHost(resultUrl)) {
                view?.loadUrl(kitContext.getSanitizedUrl(resultUrl))
                return true
            }
        }
        // False lets the WebView load the URL itself.
        return false
    }

    private fun handleBackendError(uri: Uri): Boolean {
        val errorCode = uri.getQueryParameter(PARAM_ERROR)
        if (errorCode != null) {
            // A missing description is reported as "Unknown".
            val errorMessage = uri.getQueryParameter(PARAM_ERROR_MESSAGE) ?: "Unknown"
            EnodeLog.e(
                "$LOG_PREFIX Received error from backend. " +
                        "Code: '$errorCode' - " +
                        "Description: $errorMessage"
            )
            onErrorCallback?.invoke(errorCode, errorMessage)
            return true
        }
        return false
    }

    /**
     * This function is called when the URL finished to be loaded and initializes the server-side polyfill.
     * @param view is the page that is being loaded.
     * @param url is the URL that was loaded.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        EnodeLog.i("$LOG_PREFIX onPageFinished() -- URL: '$url'")

        // Another check to make sure that rootLayout is visible.
        if (kitContext.rootLayout.visibility != View.VISIBLE) {
            kitContext.rootLayout.visibility = View.VISIBLE
        }

        if (isServerSidePolyfillInitialized) return

        synchronized(this) {
            // Runs only when no built-in polyfill is configured. The result is the JavaScript
            // boolean as text, so anything but "true" means the init function is absent. The flag
            // is set inside the asynchronous callback, so page loads finishing before it runs each
            // repeat the check.
            polyfill ?: view?.evaluateJavascript("typeof window['AndroidSDKInit'] === 'function'") {
                if (it != "true") {
                    EnodeLog.i("$LOG_PREFIX Server-Side Android SDK polyfill was not present, not initializing. Check result $it")
                    return@evaluateJavascript
                }
                // Init comes before the version info so the SDK object can exist when it is
                // extended.
                view.evaluateJavascript("AndroidSDKInit();", null)
                // Configure SDK information object
                view.evaluateJavascript(buildSDKVersionInfo(), null)
                EnodeLog.i("$LOG_PREFIX Initialized server-side polyfill")
                isServerSidePolyfillInitialized = true
            }
        }
    }

    /**
     * Injects the built-in polyfill when the page does not provide SDKCallbackHandler.
     * @param view is the page that is being loaded.
     * @param url is the URL that is being loaded.
     * @param favicon is an unused parameter.
     */
    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
        EnodeLog.i("$LOG_PREFIX onPageStarted() -- URL: '$url'")

        if (!isPolyfillInjectionAllowed) {
            return
        }

        synchronized(this) {
            polyfill?.apply {
                // Checked on every page start. When the page already defines SDKCallbackHandler,
                // nothing is injected.
                view?.evaluateJavascript("typeof window['SDKCallbackHandler'] === 'function'") {
                    if (it == "true") {
                        return@evaluateJavascript
                    }
                    // The polyfill runs before the version info, which extends
                    // window._LINK_UI_SDK.
                    view.evaluateJavascript(this, null)

                    // Initialize SDK information object
                    view.evaluateJavascript(buildSDKVersionInfo(), null)
                    EnodeLog.i("$LOG_PREFIX Injected built-in polyfill")
                }
            }
        }
    }

    /**
     * The manager of the WebView logs the ssl (primary message) and reports it to the error callback.
     * @param view is the page that is being loaded.
     * @param sslHandler is not used.
     * @param error is the object that contains the message error.
     */
    override fun onReceivedSslError(view: WebView?, sslHandler: SslErrorHandler?, error: SslError?) {
        if (error == null) {
            return
        }

        val errorReason = when (error.primaryError) {
            SslError.SSL_NOTYETVALID -> "SSL_NOTYETVALID - The certificate is not yet valid"
            SslError.SSL_EXPIRED -> "SSL_EXPIRED - The certificate has expired"
            SslError.SSL_IDMISMATCH -> "SSL_IDMISMATCH - Hostname mismatch"
            SslError.SSL_UNTRUSTED -> "SSL_UNTRUSTED - The certificate authority is not trusted"
            SslError.SSL_DATE_INVALID -> "SSL_DATE_INVALID - The date of the certificate is invalid"
            else -> "SSL_INVALID - A generic error occurred"
        }
        EnodeLog.e("$LOG_PREFIX SSL Error received: $errorReason")
        // Reported to the error callback under the fixed code "sslError".
        onErrorCallback?.invoke("sslError", errorReason)
    }

    /**
     * This function rejects the WebView promise on the given channel with the exception message.
     * @param returnChannel is the channel to be return.
     * @param exception is the object that contains the message error.
     */
    fun reject(returnChannel: String, exception: Exception) {
        EnodeLog.e("$LOG_PREFIX Rejecting promise on $returnChannel with exception", exception)
        handler.post {
            // Escape backslashes and quotes so the message stays inside the JavaScript string
            val errorMessage = exception.message.toString().replace("\\", "\\\\").replace("\"", "\\\"")
            kitContext.linkKitWebView.evaluateJavascript(
                "${getCallbackFuncName()}(\"$returnChannel\", null, \"$errorMessage\");",
                null
            )
        }
    }

    /**
     * This function resolves the WebView promise on the given channel with the response.
     * @param returnChannel is the channel to be return.
     * @param response is the response passed to the promise.
     */
    fun resolve(returnChannel: String, response: String) {
        EnodeLog.i("$LOG_PREFIX Resolving promise on $returnChannel with response '$response'")
        // Escaped on the calling thread, before posting. For example, {"a":1} becomes {\"a\":1}.
        val jsonResponse = response.replace("\\", "\\\\").replace("\"", "\\\"")
        handler.post {
            kitContext.linkKitWebView.evaluateJavascript(
                "${getCallbackFuncName()}(\"$returnChannel\",\"$jsonResponse\");",
                null
            )
        }
    }

    /**
     * This function sets the property right after the link is complete.
     * @param uri is the value from the URI
     * @param linkFinishedCallback is the event that is being waited
     */
    fun configureLinkRedirectUri(uri: String, linkFinishedCallback: () -> Unit) {
        // Replaces any earlier redirect and callback. Only the latest pair is checked in
        // shouldOverrideUrlLoading.
        linkFinishedRedirectUrl = uri
        onLinkFinishedCallback = linkFinishedCallback
        EnodeLog.i("$LOG_PREFIX Link UI redirect uri has been configured: $uri")
    }
}
