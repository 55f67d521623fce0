package io.enode.link.ble

import io.enode.link.util.EnodeLog
import java.util.HashMap

class BluetoothRemoteGATTService(private val gatt: android.bluetooth.BluetoothGatt, private val service: android.bluetooth.BluetoothGattService) : IBluetoothRemoteGATTService {
    companion object {
        private const val LOG_PREFIX = "[BluetoothRemoteGATTService] "
    }

    /**
     * Null until the first lookup and assigned only once, so characteristics are never remapped
     * afterwards.
     */
    private var characteristicMap: java.util.HashMap<java.util.UUID, IBluetoothRemoteGATTCharacteristic>? = null

    override fun getCharacteristics(): List<IBluetoothRemoteGATTCharacteristic> {
        return java.util.ArrayList(this.getCharacteristicMap().values)
    }

    override fun getCharacteristics(characteristicUUID: java.util.UUID): List<IBluetoothRemoteGATTCharacteristic> {
        // Delegates to the single lookup, so an unknown UUID goes through the same path.
        return listOfNotNull(this.getCharacteristic(characteristicUUID))
    }

    /**
     * Holding the lock here stops two first lookups through this method from building the map at
     * the same time.
     */
    override fun getCharacteristic(characteristicUUID: java.util.UUID): IBluetoothRemoteGATTCharacteristic? = synchronized(this) {
        this.getCharacteristicMap()[characteristicUUID]
    }

    // Builds the characteristic cache on first use
    @Synchronized
    private fun getCharacteristicMap(): HashMap<java.util.UUID, IBluetoothRemoteGATTCharacteristic> {
        // A map that is already built is returned as is. Characteristics the service gains later
        // are not picked up.
        this.characteristicMap?.let { return it }

        EnodeLog.i(LOG_PREFIX + "Mapping characteristics since cache did not exist")

        val map = java.util.HashMap<java.util.UUID, IBluetoothRemoteGATTCharacteristic>()

        this.service.characteristics.forEach {
            map[it.uuid] = BluetoothRemoteGATTCharacteristic(this.gatt, it)
        }

        this.characteristicMap = map

        return map
    }
}
