/*
 * Carries a characteristic's address, service UUID and characteristic UUID plus a hex payload
 * string, fulfils both message interfaces, and encodes all four fields as one JSON object.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import io.enode.link.bridge.ble.model.ICharacteristicMessage
import io.enode.link.bridge.ble.model.IDataMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class CharacteristicWriteRequest(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String,
    override val hex: String
) : ICharacteristicMessage, IDataMessage {
    /**
     * The hex value is written as the string it is, since serialization neither checks nor
     * converts it.
     */
    override fun serialize(): String {
        return Json.encodeToString(serializer(), this)
    }
}
