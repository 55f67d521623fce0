/*
 * Checks that OAuthInterceptConfig, decoded from JSON, takes the headers of the first rule whose
 * regex matches a URL, splitting off the user agent and lowercasing the other header names.
 */
package io.enode.link.bridge.oauth.model

import io.enode.link.bridge.oauth.model.OAuthInterceptConfig.CustomHeaders
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class OAuthInterceptConfigTest {
    @Test
    fun firstMatchingRuleGivesItsHeadersWithTheUserAgentSplitOff() {
        val config = Json.decodeFromString(
            OAuthInterceptConfig.serializer(),
            """{"headers":[
                {"regex":"^https://a\\.example","set":{"USER-AGENT":"Vendor/1","X-Key":"1"}},
                {"regex":"example","set":{"X-Key":"2"}}]}"""
        )

        assertEquals(CustomHeaders("Vendor/1", mapOf("x-key" to "1")), config.getCustomHeaders("https://a.example/login"))
        // The first rule's ^ anchor fails on host b.example, so the "example" rule applies and
        // gives x-key 2.
        assertEquals(CustomHeaders(null, mapOf("x-key" to "2")), config.getCustomHeaders("https://b.example/a.example"))
        // No rule matches, so both parts come back null.
        assertEquals(CustomHeaders(null, null), config.getCustomHeaders("https://vendor.test/"))
    }
}
