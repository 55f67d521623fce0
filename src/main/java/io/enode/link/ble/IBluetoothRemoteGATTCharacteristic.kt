/*
 * Contract for one remote GATT characteristic: UUID and descriptor lookup, a read that returns
 * bytes directly, and notification toggles and writes that report their outcome through
 * ErrorCallback.
 */
package io.enode.link.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

interface IBluetoothRemoteGATTCharacteristic {
    fun uuid(): UUID
    fun getDescriptor(descriptorUUID: UUID): IBluetoothRemoteGATTDescriptor?
    fun getDescriptors(descriptorUUID: UUID): List<IBluetoothRemoteGATTDescriptor?>

    fun readValue(): ByteArray

    fun startNotifications(callback: ErrorCallback)

    fun stopNotifications(callback: ErrorCallback)

    fun writeValueWithoutResponse(value: ByteArray, callback: ErrorCallback)

    fun writeValueWithResponse(value: ByteArray, callback: ErrorCallback)

    /**
     * Takes the same arguments as the platform write-completion callback, so a GATT callback can
     * forward its result here.
     */
    fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int)
}
