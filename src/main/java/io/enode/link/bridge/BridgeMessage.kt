package io.enode.link.bridge

/**
 * A message that crosses the WebView bridge as JSON text.
 */
interface BridgeMessage {
    fun serialize(): String
}
