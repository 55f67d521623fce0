/*
 * Holds only a device address for a connection message and encodes it as a JSON object with one
 * field.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import io.enode.link.bridge.ble.model.IConnectionMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class ConnectionRequest(
    override val address: String,
) : IConnectionMessage {
    /**
     * For example, address "X" encodes to {"address":"X"}.
     */
    override fun serialize(): String {
        return Json.encodeToString(serializer(), this)
    }
}
