/*
 * Holds the address, service UUID and characteristic UUID of a characteristic message and encodes
 * them as a JSON string.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import io.enode.link.bridge.ble.model.ICharacteristicMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class CharacteristicRequest(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String
) : ICharacteristicMessage {
    /**
     * The default Json instance uses the property names as keys, so the output has the keys
     * address, serviceUUID and characteristicUUID.
     */
    override fun serialize(): String {
        return Json.encodeToString(serializer(), this)
    }
}
