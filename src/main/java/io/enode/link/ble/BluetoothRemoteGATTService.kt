/*
 * Wraps one GATT service and looks up characteristic wrappers by UUID from a map that is built on
 * the first lookup and kept afterwards; both lookup paths take this object's lock.
 */
package io.enode.link.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import io.enode.link.util.EnodeLog
import java.util.HashMap
import java.util.UUID

class BluetoothRemoteGATTService(private val gatt: BluetoothGatt, private val service: BluetoothGattService) : IBluetoothRemoteGATTService {
    companion object {
        private const val LOG_PREFIX = "[BluetoothRemoteGATTService] "
    }

    /**
     * Null until the first lookup; once built it is never refreshed, so later changes to the
     * service's characteristics are not seen.
     */
    private var characteristicMap: HashMap<UUID, IBluetoothRemoteGATTCharacteristic>? = null

    override fun getCharacteristics(): List<IBluetoothRemoteGATTCharacteristic> {
        // A new list in hash-map order, not the service's own order.
        return ArrayList(this.getCharacteristicMap().values)
    }

    override fun getCharacteristics(characteristicUUID: UUID): List<IBluetoothRemoteGATTCharacteristic> {
        return listOfNotNull(this.getCharacteristic(characteristicUUID))
    }

    override fun getCharacteristic(characteristicUUID: UUID): IBluetoothRemoteGATTCharacteristic? = synchronized(this) {
        this.getCharacteristicMap()[characteristicUUID]
    }

    // Builds the characteristic cache on first use
    @Synchronized
    private fun getCharacteristicMap(): HashMap<UUID, IBluetoothRemoteGATTCharacteristic> {
        this.characteristicMap?.let { return it }

        EnodeLog.i(LOG_PREFIX + "Mapping characteristics since cache did not exist")

        val map = HashMap<UUID, IBluetoothRemoteGATTCharacteristic>()

        // Of two characteristics with the same UUID, only the later one stays.
        this.service.characteristics.forEach {
            map[it.uuid] = BluetoothRemoteGATTCharacteristic(this.gatt, it)
        }

        this.characteristicMap = map

        return map
    }
}
