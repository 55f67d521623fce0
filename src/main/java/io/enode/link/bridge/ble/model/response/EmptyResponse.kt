/*
 * Payload-free bridge reply, turned into a JSON object string by serialize.
 */
package io.enode.link.bridge.ble.model.response

import androidx.annotation.Keep
import io.enode.link.bridge.BridgeMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class EmptyResponse(
    val empty: Boolean = true
): BridgeMessage {
    override fun serialize(): String {
        // The default Json instance omits properties equal to their defaults, so EmptyResponse()
        // encodes as {} rather than including empty.
        return Json.encodeToString(serializer(), this)
    }
}
