package io.enode.link.bridge.ble.model

interface ICharacteristicMessage : IServiceMessage {
    val characteristicUUID: String
}
