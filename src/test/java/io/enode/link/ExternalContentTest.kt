package io.enode.link

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import io.enode.link.bridge.oauth.OAuthInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageShadow::class])
class ExternalContentTest {
    private val LinkKitActivity.externalWebView: WebView get() = findViewById(R.id.externalWebView)
    private val LinkKitActivity.externalContent: View get() = findViewById(R.id.externalContentLayout)
    private val LinkKitActivity.oauth get() = shadowOf(linkWebView).getJavascriptInterface("AndroidOAuth") as OAuthInterface

    private val headers = """{"headers":[
        {"regex":"nomatch\\.example","set":{"X-Other":"1"}},
        {"regex":"vendor\\.example","set":{"User-Agent":"VendorApp/2.0","X-Client":"enode"}}]}"""

    private fun startCapture(activity: LinkKitActivity) = activity.oauth.oauth(
        "https://vendor.example/authorize?client=1",
        "https://app.link.enode.com/oauth/intercept",
        "https://app.link.enode.com/oauth/return?state=ours",
        headers
    )

    @Test
    fun oauthCaptureHandsTheReturnUrlToTheLinkView() {
        val activity = launchLinkScreen()
        startCapture(activity)

        val external = shadowOf(activity.externalWebView)
        assertEquals("https://vendor.example/authorize?client=1", external.lastLoadedUrl)
        assertEquals(mapOf("x-client" to "enode"), external.lastAdditionalHttpHeaders)
        assertEquals("VendorApp/2.0", activity.externalWebView.settings.userAgentString)
        assertEquals(View.VISIBLE, activity.externalContent.visibility)

        // Other pages during the capture load with the matching headers too.
        assertTrue(external.webViewClient.shouldOverrideUrlLoading(activity.externalWebView, navigation("https://vendor.example/consent")))
        assertEquals("https://vendor.example/consent", external.lastLoadedUrl)
        assertEquals(mapOf("x-client" to "enode"), external.lastAdditionalHttpHeaders)

        val intercepted = navigation("https://app.link.enode.com/oauth/intercept?code=abc&state=theirs")
        assertTrue(external.webViewClient.shouldOverrideUrlLoading(activity.externalWebView, intercepted))
        assertEquals(
            "https://app.link.enode.com/oauth/return?state=ours&code=abc&state_vendor=theirs",
            shadowOf(activity.linkWebView).lastLoadedUrl
        )
        assertTrue(activity.kitContext.isDisplayingExternalContent)

        activity.page.loadProgress = 60
        shadowOf(activity.linkWebView).webChromeClient.onProgressChanged(activity.linkWebView, 60)
        assertEquals(View.GONE, activity.externalContent.visibility)
        assertFalse(activity.kitContext.isDisplayingExternalContent)
    }

    @Test
    fun backDuringTheCaptureActsAsTheCloseButton() {
        val activity = launchLinkScreen()
        startCapture(activity)

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.externalContent.visibility)
        assertEquals("about:blank", shadowOf(activity.externalWebView).lastLoadedUrl)
        assertFalse(activity.kitContext.oauthWebViewClient.isOAuthCaptureInProgress)
    }

    @Test
    fun oauthWithoutAnArgumentOpensNothing() {
        val activity = launchLinkScreen()

        activity.oauth.oauth("https://vendor.example/authorize", null, "https://app.link.enode.com/oauth/return", null)
        assertNull(shadowOf(activity.externalWebView).lastLoadedUrl)
        assertEquals(View.GONE, activity.externalContent.visibility)
    }

    @Test
    fun externalPageShowsItsUrlAndCloses() {
        val activity = launchLinkScreen()

        activity.kitContext.loadExternalUrl("https://enode.com/terms")
        assertEquals("https://enode.com/terms", shadowOf(activity.externalWebView).lastLoadedUrl)
        assertFalse(activity.externalWebView.settings.javaScriptEnabled)
        assertEquals(View.VISIBLE, activity.externalContent.visibility)
        shadowOf(activity.externalWebView).webViewClient.onPageStarted(activity.externalWebView, "https://enode.com/terms", null)
        assertEquals("https://enode.com/terms", activity.findViewById<TextView>(R.id.linkkitToolbarTitle).text.toString())

        activity.findViewById<View>(R.id.linkkitClose).performClick()
        assertEquals(View.GONE, activity.externalContent.visibility)
        assertEquals("about:blank", shadowOf(activity.externalWebView).lastLoadedUrl)
    }
}
