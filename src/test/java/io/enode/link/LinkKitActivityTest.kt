package io.enode.link

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.net.http.SslCertificate
import android.net.http.SslError
import io.enode.link.bridge.ble.BluetoothInterface
import io.enode.link.bridge.oauth.OAuthInterface
import io.enode.link.ui.LinkKitWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageShadow::class])
class LinkKitActivityTest {
    private val LinkKitActivity.client get() = shadowOf(linkWebView).webViewClient as LinkKitWebViewClient

    private fun assertEnded(activity: LinkKitActivity, resultCode: Int, errorCode: String? = null, description: String? = null) {
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(resultCode, result.resultCode)
        assertEquals(errorCode, result.resultIntent?.getStringExtra(LinkKitActivity.EXTRA_ERROR_CODE))
        description?.let { assertEquals(it, result.resultIntent.getStringExtra(LinkKitActivity.EXTRA_ERROR_DESCRIPTION)) }
    }

    @Test
    fun loadsTheLinkUrlWithBothBridges() {
        val activity = launchLinkScreen()

        val web = shadowOf(activity.linkWebView)
        assertTrue(web.lastLoadedUrl.startsWith("https://app.link.enode.com/v1/"))
        assertTrue(web.getJavascriptInterface("AndroidBluetooth") is BluetoothInterface)
        assertTrue(web.getJavascriptInterface("AndroidOAuth") is OAuthInterface)
        assertTrue(activity.linkWebView.settings.javaScriptEnabled)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun missingOrMalformedTokenEndsTheScreen() {
        assertEnded(launchLinkScreen(null), RESULT_CANCELED, "missingLinkToken")
        assertEnded(launchLinkScreen("{not a token"), RESULT_CANCELED, "malformedLinkToken")
    }

    @Test
    fun reachingTheRedirectUriEndsWithSuccess() {
        val activity = launchLinkScreen(linkToken(redirectUri = "enode://link/done"))

        assertTrue(activity.client.shouldOverrideUrlLoading(activity.linkWebView, navigation("enode://link/done/ok?vendor=x")))
        assertEnded(activity, RESULT_OK)
    }

    @Test
    fun backendErrorsEndTheScreenWithTheirCode() {
        val activity = launchLinkScreen()
        activity.client.shouldOverrideUrlLoading(activity.linkWebView, navigation("https://app.link.enode.com/x?error=vendor_down&error_description=Try%20later"))
        assertEnded(activity, RESULT_CANCELED, "vendor_down", "Try later")

        // The error wins over the redirect, and a missing description reads "Unknown".
        val redirected = launchLinkScreen(linkToken(redirectUri = "enode://link/done"))
        redirected.client.shouldOverrideUrlLoading(redirected.linkWebView, navigation("enode://link/done?error=access_denied"))
        assertEnded(redirected, RESULT_CANCELED, "access_denied", "Unknown")
    }

    @Test
    fun sslErrorEndsTheScreen() {
        val activity = launchLinkScreen()
        @Suppress("DEPRECATION")
        val certificate = SslCertificate("app.link.enode.com", "Unknown CA", "2026-01-01", "2027-01-01")

        activity.client.onReceivedSslError(activity.linkWebView, null, SslError(SslError.SSL_UNTRUSTED, certificate, "https://app.link.enode.com"))
        assertEnded(activity, RESULT_CANCELED, "sslError", "SSL_UNTRUSTED - The certificate authority is not trusted")
    }

    @Test
    fun backCancelsTheScreen() {
        val activity = launchLinkScreen()

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertEnded(activity, RESULT_CANCELED, "cancelledByUser")
    }

    @Test
    fun hostOverrideRewritesLinkUrls() {
        val activity = launchLinkScreen(linkToken(), LinkKitActivity.EXTRA_URL_HOST_OVERRIDE to "localhost:8080")
        val web = shadowOf(activity.linkWebView)
        assertTrue(web.lastLoadedUrl.startsWith("https://localhost:8080/v1/"))

        assertTrue(activity.client.shouldOverrideUrlLoading(activity.linkWebView, navigation("https://eu.link.enode.com/step?x=1")))
        assertEquals("https://localhost:8080/step?x=1", web.lastLoadedUrl)
        assertFalse(activity.client.shouldOverrideUrlLoading(activity.linkWebView, navigation("https://vendor.example/login")))
    }

    @Test
    fun builtInPolyfillIsInjectedOnPageStartUnlessThePageHasOne() {
        val polyfill = "window.SDKCallbackHandler = function () {};"
        val activity = launchLinkScreen(linkToken(), LinkKitActivity.EXTRA_POLYFILL to polyfill)
        val page = activity.page

        activity.client.onPageStarted(activity.linkWebView, "https://app.link.enode.com/v1", null)
        page.lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertEquals(polyfill, page.scripts[page.scripts.size - 2])
        assertTrue(page.scripts.last().startsWith("Object.assign(window._LINK_UI_SDK, {  os: \"android\",  sdk_version: \"1.0.0\","))

        page.scripts.clear()
        activity.client.onPageStarted(activity.linkWebView, "https://app.link.enode.com/v1", null)
        page.lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertEquals(listOf("typeof window['SDKCallbackHandler'] === 'function'"), page.scripts)
    }

    @Test
    fun withoutPolyfillThePagesOwnInitRunsOnPageFinish() {
        val activity = launchLinkScreen()
        val page = activity.page

        activity.client.onPageFinished(activity.linkWebView, "https://app.link.enode.com/v1")
        assertEquals("typeof window['AndroidSDKInit'] === 'function'", page.scripts.last())
        page.lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertEquals("AndroidSDKInit();", page.scripts[page.scripts.size - 2])
        assertTrue(page.scripts.last().startsWith("Object.assign(window._LINK_UI_SDK"))
    }

    @Test
    fun resolveAndRejectCallThePagesHandlerWithEscapedText() {
        val server = launchLinkScreen()
        server.client.resolve("channel-1", """{"path":"C:\dir"}""")
        awaitUntil("the resolve") { server.page.scripts.contains("""AndroidCallbackHandler("channel-1","{\"path\":\"C:\\dir\"}");""") }

        val builtIn = launchLinkScreen(linkToken(), LinkKitActivity.EXTRA_POLYFILL to "window.SDKCallbackHandler = function () {};")
        builtIn.client.reject("channel-2", Exception("""say "no""""))
        awaitUntil("the reject") { builtIn.page.scripts.contains("""SDKCallbackHandler("channel-2", null, "say \"no\"");""") }
    }
}
