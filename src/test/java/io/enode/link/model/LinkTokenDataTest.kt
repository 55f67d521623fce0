/*
 * Checks that a base64 link token from the linkToken helper decodes, and that a base64
 * user@client:secret state parses into LinkTokenStateData.
 */
package io.enode.link.model

import io.enode.link.base64
import io.enode.link.linkToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkTokenDataTest {
    @Test
    fun decodesTheTokenAndItsSession() {
        val data = LinkTokenData.fromBase64(linkToken("https://api.example.com"))!!

        assertEquals("enode://link/done", data.urlData.redirectUri)
        assertTrue(data.urlData.linkUrl.startsWith("https://app.link.enode.com/v1/"))
        assertEquals("https://api.example.com", data.baseUrl)
        assertEquals(LinkTokenStateData("u@x", "client", "secret"), data.stateData)
        // The state is base64 of the URL-encoded user, an @, the client, a colon and the secret,
        // so "u@x" appears as "u%40x".
        assertEquals("u%40x@client:secret", String(android.util.Base64.decode(data.state, 0)))
    }

    @Test
    fun malformedTokenGivesNull() {
        assertNull(LinkTokenData.fromBase64("{not a token"))
    }

    @Test
    fun linkStateTakesOneAtAndOneColonAndUrlDecodesTheUserIdOnly() {
        // Only the user part is URL-decoded: "a%2Bb%40x" gives "a+b@x", while the client "c%40"
        // stays as written.
        assertEquals(LinkTokenStateData("a+b@x", "c%40", "t"), LinkTokenStateData.fromLinkState(base64("a%2Bb%40x@c%40:t")))
        // A second @ here, or a second colon on the next line, makes the state unparseable and
        // gives null.
        assertNull(LinkTokenStateData.fromLinkState(base64("u@x@c:t")))
        assertNull(LinkTokenStateData.fromLinkState(base64("u@c:t:x")))
    }
}
