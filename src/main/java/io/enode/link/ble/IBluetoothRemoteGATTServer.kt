/*
 * Connection to one device's GATT server, cached per address by BluetoothService; service lookups
 * answer through callbacks.
 */
package io.enode.link.ble

import java.util.UUID

interface IBluetoothRemoteGATTServer {
    fun connect()

    fun disconnect()

    fun getPrimaryService(serviceUUID: UUID, callback: PrimaryServiceCallback)
    fun getPrimaryServices(serviceUUID: UUID, callback: (service: List<IBluetoothRemoteGATTService>?, err: Exception?) -> Unit)
}
