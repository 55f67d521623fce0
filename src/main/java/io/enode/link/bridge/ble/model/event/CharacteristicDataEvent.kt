/*
 * Holds hex data for one characteristic, identified by device address, service UUID and
 * characteristic UUID, and turns itself into JSON text with its generated kotlinx serializer.
 */
package io.enode.link.bridge.ble.model.event

import androidx.annotation.Keep
import io.enode.link.bridge.ble.model.ICharacteristicMessage
import io.enode.link.bridge.ble.model.IDataMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class CharacteristicDataEvent(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String,
    override val hex: String
): ICharacteristicMessage, IDataMessage {
    override fun serialize(): String {
        // Uses the default Json configuration, so the output object has one key per declared
        // property.
        return Json.encodeToString(serializer(), this)
    }
}
