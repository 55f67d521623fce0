package io.enode.link.bridge.ble.model

import io.enode.link.bridge.BridgeMessage

/**
 * Carries bytes as a hex string.
 */
interface IDataMessage : BridgeMessage {
    val hex: String
}
