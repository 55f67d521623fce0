/*
 * Describes a device-request message with optional name, prefix and service filters, and turns
 * itself into a JSON string through kotlinx.serialization.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import io.enode.link.bridge.BridgeMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class RequestDeviceRequest(
    val acceptAllDevices: Boolean = false,
    val filters: List<RequestDeviceFilter>?,
    val optionalServices: List<String>?,
    val magicSelect: List<String>? = null
) : BridgeMessage {

    /**
     * The default Json omits values equal to their defaults, so a false acceptAllDevices and a
     * null magicSelect are left out of the output.
     */
    override fun serialize(): String = Json.encodeToString(serializer(), this)

    @Serializable
    data class RequestDeviceFilter(
        val name: String? = null,
        val namePrefix: String? = null,
        val services: List<String>? = null
    )
}
