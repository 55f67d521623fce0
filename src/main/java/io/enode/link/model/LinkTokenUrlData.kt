/*
 * Holds a link URL and redirect URI, both defaulting to empty strings.
 */
package io.enode.link.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LinkTokenUrlData(val linkUrl: String = "", val redirectUri: String = "")
