/*
 * Bridge reply carrying a value as a hex string, encoded as a one-field JSON object such as
 * {"hex":"0a1b"}.
 */
package io.enode.link.bridge.ble.model.response

import androidx.annotation.Keep
import io.enode.link.bridge.BridgeMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class ValueResponse(
    val hex: String
): BridgeMessage {
    override fun serialize(): String {
        return Json.encodeToString(serializer(), this)
    }
}
