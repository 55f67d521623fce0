/*
 * Serializable header rules, each pairing a URL regex with headers to set. Callers ask
 * getCustomHeaders for a URL and get back the user agent and remaining headers to apply.
 */
package io.enode.link.bridge.oauth.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops the shrinker from removing or renaming members the serializer needs.
 */
@Keep
@Serializable
data class OAuthInterceptConfig(
    val headers: List<Header>? = null
) {

    // Uses the first header rule whose regex matches the url; its "user-agent" entry is split off from the other headers.
    fun getCustomHeaders(url: String): CustomHeaders {
        // No rules, rules without a regex, or no match all fall through to an empty result.
        headers?.forEach { header ->
            header.regex?.let { regex ->
                val regExp = Regex(regex)
                // Keys are lowercased so "User-Agent" or "USER-AGENT" is still found; keys equal
                // after lowercasing keep the last value.
                val normalizedCustomHeaders: MutableMap<String, String>? =
                    header.set?.mapKeys { it.key.lowercase() }?.toMutableMap()
                // containsMatchIn matches anywhere, so regex "login" matches "/auth/login?x=1".
                if (regExp.containsMatchIn(url)) {
                    val userAgent: String? = normalizedCustomHeaders?.get("user-agent")
                    val headers =
                        normalizedCustomHeaders?.filterKeys { it != "user-agent" }
                    return CustomHeaders(
                        userAgent = userAgent,
                        headers = headers
                    )
                }
            }
        }
        return CustomHeaders(
            userAgent = null,
            headers = null
        )
    }

    @Keep
    data class CustomHeaders(
        val userAgent: String?,
        val headers: Map<String, String>?
    )

    @Keep
    @Serializable
    data class Header(
        val regex: String? = null,
        val set: Map<String, String>? = null
    )
}
