package io.enode.link.bridge.ble.model

interface IServiceMessage : IConnectionMessage {
    val serviceUUID: String
}
