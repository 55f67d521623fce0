package io.enode.link.bridge.ble.model

interface IDescriptorMessage : ICharacteristicMessage {
    val descriptorUUID: String
}
