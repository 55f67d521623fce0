/*
 * Pairs a service UUID with the callback awaiting its lookup; @Keep stops code shrinking from
 * removing it.
 */
package io.enode.link.ble.queue

import io.enode.link.ble.PrimaryServiceCallback
import androidx.annotation.Keep
import java.util.UUID

@Keep
data class ServiceDiscoveryJob(
    val serviceUUID: UUID,
    val callback: PrimaryServiceCallback
)
