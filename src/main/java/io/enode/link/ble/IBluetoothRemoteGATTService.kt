package io.enode.link.ble

import java.util.UUID

interface IBluetoothRemoteGATTService {
    fun getCharacteristics(): List<IBluetoothRemoteGATTCharacteristic>

    fun getCharacteristics(characteristicUUID: UUID): List<IBluetoothRemoteGATTCharacteristic>

    /**
     * Null when the service has no characteristic with that UUID.
     */
    fun getCharacteristic(characteristicUUID: UUID): IBluetoothRemoteGATTCharacteristic?
}
