/*
 * Carries a connection event for one device address and serializes itself to JSON with kotlinx
 * serialization.
 */
package io.enode.link.bridge.ble.model.event

import androidx.annotation.Keep
import io.enode.link.bridge.ble.model.IConnectionMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class ConnectionEvent(
    override val address: String
): IConnectionMessage {
    override fun serialize(): String {
        // Produces an object whose only key is address.
        return Json.encodeToString(serializer(), this)
    }
}
