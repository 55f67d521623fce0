package io.enode.link.ui

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import io.enode.link.util.EnodeLog
import io.enode.link.util.KitContext

/**
 * This class is in charge of the behaviour of the web navigations.
 * Additionally, displays the URL in the toolbar text view as well as ignoring about:blank page.
 */
open class ExternalWebViewClient(open val kitContext: KitContext) : WebViewClient() {
    companion object {
        const val BLANK_PAGE_URL = "about:blank"
        private const val LOG_PREFIX = "[ExternalWebViewClient]"
    }

    /**
     * Open so a subclass can swap the prefix used in the SSL log line.
     */
    open val logPrefix: String
        get() = LOG_PREFIX

    /**
     * Show the web page URL on topText objects.
     * @param view is the page being loaded.
     * @param url is the URL of the web page.
     * @param favicon is icon associated to the page (never used).
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A null URL shows as empty text.
        kitContext.toolbarTextView.text = url ?: ""

        // Handle the "about:blank" URL and navigate back in history
        if (url?.contains(BLANK_PAGE_URL) == true) {
            kitContext.externalWebView.goBack()
        }
    }

    /**
     * SslError.primaryError is an integer error code.
     * We have to change the primary error (integer) to a string to be able to print it.
     * @param view is the page being loaded.
     * @param handler is not used.
     * @param error contains the error.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // A null error logs nothing.
        if (error == null) {
            return
        }

        // Maps the integer code to readable text. Codes not listed fall to the generic message.
        val errorReason = when (error.primaryError) {
            SslError.SSL_NOTYETVALID -> "SSL_NOTYETVALID - The certificate is not yet valid"
            SslError.SSL_EXPIRED -> "SSL_EXPIRED - The certificate has expired"
            SslError.SSL_IDMISMATCH -> "SSL_IDMISMATCH - Hostname mismatch"
            SslError.SSL_UNTRUSTED -> "SSL_UNTRUSTED - The certificate authority is not trusted"
            SslError.SSL_DATE_INVALID -> "SSL_DATE_INVALID - The date of the certificate is invalid"
            else -> "SSL_INVALID - A generic error occurred"
        }
        EnodeLog.e("$logPrefix SSL Error received: $errorReason")
    }
}
