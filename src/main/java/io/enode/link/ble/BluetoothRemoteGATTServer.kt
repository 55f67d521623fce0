/*
 * Holds one GATT client connection to a device and answers service lookups from a map built after
 * discovery. connect opens the link and marks discovery as in progress, and the connected-state
 * callback posts discoverServices to a private handler thread. onServicesDiscovered fills
 * serviceMap and answers the lookups that getPrimaryService queued meanwhile, or fails them if
 * discovery fails or the link drops. The discovery flag and the queue are read and changed under
 * this object's lock. Characteristic notifications and reads are relayed as local broadcasts, and
 * write results go to the matching characteristic wrapper.
 */
package io.enode.link.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.enode.link.ble.queue.ServiceDiscoveryJob
import io.enode.link.util.DataHelper
import io.enode.link.util.EnodeLog
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

class BluetoothRemoteGATTServer(private val context: Context, private val bluetoothDevice: BluetoothDevice) : BluetoothGattCallback(), IBluetoothRemoteGATTServer {
    companion object {
        private const val LOG_PREFIX = "[BluetoothRemoteGATTServer] "
    }

    /**
     * Null until connect and after disconnect; the GATT getter throws while it is null.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * Set on connect and cleared when discovery ends or the link drops. Reads and writes of the
     * queue happen under the same lock as this flag.
     */
    @Volatile private var isServiceDiscoveryInProgress = false
    /**
     * UUID-keyed service wrappers, cleared and rebuilt on each successful discovery; lookups made
     * while no discovery is pending read straight from here.
     */
    private val serviceMap = HashMap<UUID, IBluetoothRemoteGATTService>()
    /**
     * Created on first use; discoverServices runs on this thread rather than on the thread
     * delivering the connection callback.
     */
    private val handler: Handler by lazy {
        val thread = HandlerThread(this@BluetoothRemoteGATTServer.javaClass.name + "_Thread")
        thread.start()

        Handler(thread.looper)
    }
    private val queue = ConcurrentLinkedQueue<ServiceDiscoveryJob>()

    /**
     * Non-null view of gatt for code that needs a live connection; any use after disconnect logs
     * and throws IllegalAccessException.
     */
    private val GATT: BluetoothGatt
        get() {
            if (this.gatt == null) {
                val e = IllegalAccessException("Attempted to execute actions on disconnected GATT server")

                EnodeLog.e("GATT Server was requested but null was found", e)

                throw e
            }

            return this.gatt as BluetoothGatt
        }

    override fun connect() = synchronized(this) {
        if (this.gatt != null) {
            EnodeLog.i(LOG_PREFIX + " Attempted to connect to an already connected GATT server")
        } else {
            // autoConnect is false and the transport is LE; this object receives every callback
            // for the connection.
            this.gatt = this.bluetoothDevice.connectGatt(this.context, false, this, BluetoothDevice.TRANSPORT_LE)

            if (this.gatt != null) {
                this.gatt!!.connect()

                // Set before the link is up, so lookups made from here on wait in the queue until
                // discovery ends.
                this.isServiceDiscoveryInProgress = true

                EnodeLog.i(LOG_PREFIX + "Connected to GATT server of device successfully")
            } else {
                val e = Exception("GATT server was null even after connecting")

                EnodeLog.e(LOG_PREFIX + " GATT server should not have been null at this point", e)

                throw e
            }
        }

        // synchronized yields its block's last value, so this makes the override return Unit.
        Unit
    }

    override fun disconnect() = synchronized(this) {
        if (this.gatt != null) {
            // close releases the client; clearing gatt lets a later connect open a new one.
            this.gatt!!.close()
            this.gatt = null

            EnodeLog.i(LOG_PREFIX + " Successfully closed connection to GATT server of device")
        } else {
            EnodeLog.i(LOG_PREFIX + " Attempted to disconnect to an already connected GATT server")
        }

        Unit
    }

    // While services are being discovered, callbacks are queued and answered once discovery finishes
    override fun getPrimaryService(serviceUUID: UUID, callback: (service: IBluetoothRemoteGATTService?, err: Exception?) -> Unit) {
        synchronized(this) {
            if (!this.isServiceDiscoveryInProgress) {
                // After discovery, a UUID not in the map yields a null service and a null error;
                // the callback runs on the caller's thread while the lock is held.
                callback(this.serviceMap[serviceUUID], null)
            } else {
                EnodeLog.i(LOG_PREFIX + " Currently discovering services, enqueueing callback")

                this.queue.add(ServiceDiscoveryJob(serviceUUID, callback))
            }
        }
    }

    override fun getPrimaryServices(serviceUUID: UUID, callback: (service: List<IBluetoothRemoteGATTService>?, err: Exception?) -> Unit) {
        // Wraps the single lookup, so the list holds zero or one service and is never null.
        this.getPrimaryService(serviceUUID, { service: IBluetoothRemoteGATTService?, err: Exception? ->
            callback(listOfNotNull(service), err)
        })
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic) {
        super.onCharacteristicChanged(gatt, characteristic)

        EnodeLog.i(LOG_PREFIX + "Characteristic changed, broadcasting intent")

        // Notifications and reads share this action and the same four extras, with the value as a
        // hex string.
        val intent = Intent("io.enode.linkkit.intent.gatt-characteristic-changed")
                .putExtra("io.enode.linkkit.intent.data.device-address", this.bluetoothDevice.address)
                .putExtra("io.enode.linkkit.intent-data.service-uuid", characteristic.service.uuid.toString())
                .putExtra("io.enode.linkkit.intent.data.characteristic-uuid", characteristic.uuid.toString())
                .putExtra("io.enode.linkkit.intent.data.characteristic-value", DataHelper.bytesToHex(characteristic.value))

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, value, status)

        EnodeLog.i(LOG_PREFIX + " Characteristic read, broadcasting intent")

        // Carries the value passed to this callback rather than the one cached on the
        // characteristic object.
        val intent = Intent("io.enode.linkkit.intent.gatt-characteristic-changed")
                .putExtra("io.enode.linkkit.intent.data.device-address", this.bluetoothDevice.address)
                .putExtra("io.enode.linkkit.intent-data.service-uuid", characteristic.service.uuid.toString())
                .putExtra("io.enode.linkkit.intent.data.characteristic-uuid", characteristic.uuid.toString())
                .putExtra("io.enode.linkkit.intent.data.characteristic-value", DataHelper.bytesToHex(value))

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        // If the service or the characteristic has no wrapper, the write result is dropped;
        // getCharacteristic may build the characteristic cache here.
        val service = this.serviceMap[characteristic.service.uuid]

        service?.getCharacteristic(characteristic.uuid)?.onCharacteristicWrite(gatt, characteristic, status)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)

        when (newState) {
            BluetoothProfile.STATE_CONNECTING -> {
            }
            BluetoothProfile.STATE_CONNECTED -> {
                Intent("io.enode.linkkit.intent.gatt-device-connected")
                        .putExtra("io.enode.linkkit.intent.data.device-address", this.bluetoothDevice.address)
                        .let({ LocalBroadcastManager.getInstance(this.context).sendBroadcast(it) })

                // Discovery starts only once the link reports connected, and the broadcast above
                // goes out first.
                this.handler.post({
                    this.GATT.discoverServices()
                })
            }
            BluetoothProfile.STATE_DISCONNECTING -> {
            }
            BluetoothProfile.STATE_DISCONNECTED -> {
                // A discovery cut short by the drop never ends, so the callbacks waiting on it get
                // an error.
                this.failQueuedLookups("Disconnected before service discovery finished")

                val intent = Intent("io.enode.linkkit.intent.gatt-device-disconnected")
                        .putExtra("io.enode.linkkit.intent.data.device-address", this.bluetoothDevice.address)

                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
            }
        }
    }

    /**
     * Ends a discovery that failed or was cut short: under the lock getPrimaryService uses, every
     * waiting caller gets a null service plus an error.
     */
    private fun failQueuedLookups(message: String) = synchronized(this) {
        this.isServiceDiscoveryInProgress = false

        // Each waiting caller gets its own Exception, and callbacks run while this lock is held.
        this.queue.forEach { it.callback.invoke(null, Exception(message)) }

        // Nothing can be enqueued between the loop and the clear, since getPrimaryService enqueues
        // only under this lock and the flag is now false.
        this.queue.clear()
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)

        if (status == BluetoothGatt.GATT_SUCCESS) {
            EnodeLog.i(LOG_PREFIX + " Services discovered successfully, setting cache and calling queued callbacks")

            // The map is rebuilt from scratch, so services gone from the device disappear; of two
            // services with the same UUID, only the later one stays.
            this.serviceMap.clear()

            this.GATT.services.forEach {
                this.serviceMap[it.uuid] = BluetoothRemoteGATTService(this.GATT, it)
            }

            synchronized(this) {
                this.isServiceDiscoveryInProgress = false

                // A UUID the device does not offer gets a null service and a null error.
                this.queue.forEach { it.callback.invoke(this.serviceMap[it.serviceUUID], null) }

                this.queue.clear()
            }
        } else {
            EnodeLog.e(LOG_PREFIX + " Service discovery failed with status code " + status)

            this.failQueuedLookups("Service discovery failed")
        }

        // Sent whether discovery succeeded or failed, with no status extra.
        val intent = Intent("io.enode.linkkit.intent.ACTION_GATT_SERVICES_DISCOVERED")

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
    }
}
