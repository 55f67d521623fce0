/*
 * Link state and API base URL from the link URL; absent keys become empty strings.
 */
package io.enode.link.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LinkTokenSessionData(
    val linkState: String = "",
    val apiBaseUrl: String = "",
)
