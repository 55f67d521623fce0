/*
 * Bridge reply carrying a device address and an optional name, serialized as a JSON object string.
 */
package io.enode.link.bridge.ble.model.response

import androidx.annotation.Keep
import io.enode.link.bridge.BridgeMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class RequestDeviceResponse(
    val address: String,
    val name: String?
): BridgeMessage {
    override fun serialize(): String {
        // A null name still appears in the output as null; only properties with defaults get
        // omitted.
        return Json.encodeToString(serializer(), this)
    }
}
