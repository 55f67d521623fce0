/*
 * Remote GATT descriptor: reads return bytes directly; writes report their outcome through
 * ErrorCallback.
 */
package io.enode.link.ble

interface IBluetoothRemoteGATTDescriptor {
    fun readValue(): ByteArray

    fun writeValue(data: ByteArray, callback: ErrorCallback)
}
