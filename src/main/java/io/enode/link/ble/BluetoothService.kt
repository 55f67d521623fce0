/*
 * Android bound service that keeps one GATT server connection per remote device address and hands
 * it to local clients through LocalBinder. Clients bind, fetch the service, then call connect to
 * create or reuse a connection, getGATT to look one up and disconnect to drop it. Every access to
 * the shared connections map is guarded by locking on that map. When clients unbind, onUnbind
 * disconnects every open connection and empties the map.
 */
package io.enode.link.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.enode.link.util.EnodeLog

class BluetoothService : Service() {
    private val binder = LocalBinder()
    /**
     * Set in onCreate and stays null when the system offers no adapter; in that case the service
     * stops itself.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Maps each address string passed to connect to at most one connection.
     */
    private val connections = HashMap<String, IBluetoothRemoteGATTServer>()

    /**
     * Non-null view of bluetoothAdapter that logs and throws instead of returning null, so connect
     * fails fast when onCreate found no adapter.
     */
    private val adapter: BluetoothAdapter
        get() = bluetoothAdapter ?: run {
            val error = Exception("Attempted to connect without Bluetooth Adapter")
            EnodeLog.e("${LOG_PREFIX}Bluetooth adapter was null", error)
            throw error
        }

    fun connect(deviceAddress: String): IBluetoothRemoteGATTServer {
        // Read before address validation, so a missing adapter is reported ahead of a bad address.
        val adapter = adapter
        // The platform check wants uppercase colon-separated hex, so "00:11:22:AA:BB:CC" passes
        // and "00:11:22:aa:bb:cc" is rejected.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            EnodeLog.e("${LOG_PREFIX}Attempted to connect to a device using an invalid address")
            throw Exception("Provided device address is invalid")
        }

        // Lookup, creation and insertion share one lock, so two concurrent calls for the same
        // address get one shared connection.
        synchronized(connections) {
            return connections[deviceAddress] ?: run {
                val bluetoothDevice = adapter.getRemoteDevice(deviceAddress)
                val connection = BluetoothRemoteGATTServer(this, bluetoothDevice)
                // The connection is stored only after connect returns; if connect throws, nothing
                // is cached and a later call tries again.
                connection.connect()
                connections[deviceAddress] = connection
                connection
            }
        }
    }

    /**
     * An unknown address is a no-op.
     */
    fun disconnect(deviceAddress: String) {
        synchronized(connections) {
            connections[deviceAddress]?.disconnect()
            connections.remove(deviceAddress)
        }
    }

    fun getGATT(deviceAddress: String): IBluetoothRemoteGATTServer {
        // Only the map read is locked, and the cached entry is returned without any check of its
        // link state.
        return synchronized(connections) { connections[deviceAddress] } ?: run {
            val error = Exception("Not connected to remote device GATT server")
            EnodeLog.e("${LOG_PREFIX}Attempted to get GATT connection for a disconnected device", error)
            throw error
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        bluetoothAdapter = manager?.adapter ?: run {
            EnodeLog.e("${LOG_PREFIX}Bluetooth adapter unavailable, shutting down BluetoothService")
            // Tell local listeners that Bluetooth cannot be used, then stop the service
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("io.enode.linkkit.intent.BLUETOOTH_UNAVAILABLE"))
            stopSelf()
            // Returning here skips the assignment and leaves bluetoothAdapter null, so later
            // connect calls throw.
            return
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        synchronized(connections) {
            for ((_, connection) in connections) {
                connection.disconnect()
            }
            connections.clear()
        }
        return super.onUnbind(intent)
    }

    inner class LocalBinder : Binder() {
        fun getService(): BluetoothService {
            return this@BluetoothService
        }
    }

    companion object {
        private const val LOG_PREFIX = "[BluetoothService] "
    }
}
