package io.enode.link.ble.queue

import Id.p_2
import androidx.annotation.Keep
import java.util.UUID

@Keep
data class ServiceDiscoveryJob(
    val serviceUUID: UUID,
    val callback: p_2
)
