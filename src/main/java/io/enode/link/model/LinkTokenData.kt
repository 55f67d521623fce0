/*
 * Decodes a link token in two Base64-and-JSON stages. The token itself yields the URL data, and
 * the last path segment of that data's link URL yields session data, whose link state is parsed
 * further into state data. A missing path or unparsable state falls back to defaults, but any
 * decoding exception is logged and makes the whole result null.
 */
package io.enode.link.model

import android.net.Uri
import android.util.Base64
import androidx.annotation.Keep
import io.enode.link.util.EnodeLog
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class LinkTokenData(
    val urlData: LinkTokenUrlData,
    val stateData: LinkTokenStateData,
    val state: String,
    val baseUrl: String,
) {
    companion object {
        fun fromBase64(encodedString: String): LinkTokenData? {
            try {
                // Unknown JSON keys are skipped rather than rejected, so payloads with extra
                // fields still decode.
                val json = Json { ignoreUnknownKeys = true }
                val url = json.decodeFromString<LinkTokenUrlData>(String(Base64.decode(encodedString, Base64.DEFAULT)))
                // The last path segment of the link URL carries the Base64-encoded session data
                val sessionData = Uri.parse(url.linkUrl).path?.substringAfterLast("/")?.let {
                    json.decodeFromString<LinkTokenSessionData>(String(Base64.decode(it, Base64.DEFAULT)))
                } ?: LinkTokenSessionData()
                val stateData = LinkTokenStateData.fromLinkState(sessionData.linkState) ?: LinkTokenStateData()

                return LinkTokenData(
                    urlData = url,
                    stateData = stateData,
                    state = sessionData.linkState,
                    baseUrl = sessionData.apiBaseUrl
                )
            } catch (ex: Exception) {
                EnodeLog.e("Failed to convert Base64 into LinkTokenData", ex)
            }

            return null
        }
    }
}
