/*
 * Runs a time-limited Bluetooth LE scan for devices that advertise any of a request's service
 * UUIDs and reports its progress through a Callback. scan checks that the adapter is enabled and
 * starts a scan only while none is marked running. startScanner builds the filters, starts the
 * platform scan with a new InternalScanCallback, and posts a task to a background handler that
 * stops the scan after SCAN_DURATION. InternalScanCallback reports each device address once, or
 * stops early when the request's magicSelect names a found device.
 */
package io.enode.link.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelUuid
import androidx.core.content.ContextCompat
import io.enode.link.bridge.ble.model.request.RequestDeviceRequest
import io.enode.link.util.EnodeLog
import java.util.LinkedHashSet

/**
 * Scanner class
 *
 * By now, the class is responsible to scan devices and call the callback
 * in case of any events (device found, scanning started, ended, etc...)
 * Throws an exception in case scanning cannot be started because some prerequisites
 * are not satisfied (Bluetooth disabled).
 *
 */
class BLEScanner(
    private val context: Context,
    private val callback: Callback
) {
    companion object {
        private const val LOG_PREFIX = "[BLEScanner] "

        /**
         * In milliseconds, so the delayed stop task runs 10 seconds after the scan starts.
         */
        private const val SCAN_DURATION: Long = 10000;
    }

    /**
     * Set under the lock in scan and cleared by the delayed stop task on the handler thread.
     */
    private var isScanning = false;

    /**
     * Created on first use in startScanner; its thread runs the delayed stop tasks.
     */
    private val handler by lazy {
        val handlerThread = HandlerThread("${this::class.java.name}_Thread")
        handlerThread.start()
        Handler(handlerThread.looper)
    }

    /**
     * Resolved once on first access; when null, startScan and stopScan are skipped by the safe
     * calls, but the Callback methods still fire.
     */
    private val scanner:  BluetoothLeScanner? by lazy {
        getBluetoothScanner()
    }

    private fun getBluetoothScanner() : BluetoothLeScanner? {
        return ContextCompat.getSystemService(context, BluetoothManager::class.java)?.adapter?.bluetoothLeScanner
    }

    private fun isBluetoothEnabled() : Boolean {
        // A missing manager or adapter counts as disabled.
        return ContextCompat.getSystemService(context, BluetoothManager::class.java)?.adapter?.isEnabled?: false
    }

    private fun startScanner(req: RequestDeviceRequest) {
        val scanFilters = ArrayList<ScanFilter?>()
        val builder = ScanFilter.Builder()

        //we add each service UUID from the request's filters as a scan filter of its own, so a
        // device with any of them is found
        req.filters?.forEach {
            // Each UUID gets its own filter, so services ["a", "b"] give two filters and a device
            // matching either is reported.
            it.services?.forEach {
                builder.setServiceUuid(
                    ParcelUuid.fromString(it)
                )
                scanFilters.add(builder.build())
            }
        }

        // With no UUIDs the filter carries no criteria, so it matches any advertising device.
        if (scanFilters.isEmpty()) {
            scanFilters.add(
                builder.build()
            )
        }

        val scanSettings = ScanSettings.Builder()
              .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
              .build()

        // A new instance per scan, so its foundDevices starts empty; the same instance must be
        // passed to stopScan.
        val internalCallback = InternalScanCallback(
            scanner = scanner,
            req = req,
            callback = callback
        )
        scanner?.startScan(
            scanFilters,
            scanSettings,
            internalCallback
        )

        // Runs right after startScan, even when scanner is null.
        callback.onScanStarted(
            scanner = scanner
        )

        //Run the stopScan with delay here
        handler.postDelayed(
            {
                EnodeLog.i("${LOG_PREFIX} Scanning ended")
                isScanning = false
                scanner?.stopScan(internalCallback)

                callback.onScanEnded(
                    scanner = scanner
                )
            },
            SCAN_DURATION
        )

        EnodeLog.i("${LOG_PREFIX} Scanning started")
    }

    @Throws(Exception::class)
    fun scan(req: RequestDeviceRequest) {
        // Makes the isScanning check and set atomic across callers; a call during a running scan
        // returns without error.
        synchronized(this) {
            if (!isBluetoothEnabled()) {
                throw Exception("Cannot scan since Bluetooth is disabled")
            }

            if (!isScanning) {
                isScanning = true
                startScanner(req)
            }
        }
    }

    class InternalScanCallback(
        private val scanner: BluetoothLeScanner?,
        val req: RequestDeviceRequest,
        val callback: Callback
    ) : ScanCallback() {

        /**
         * Duplicates are found by device address below, not by set membership.
         */
        private val foundDevices = LinkedHashSet<ScanResult>()

        private fun handleScanResult(result: ScanResult) {
            //check if we are in magic select mode
            req.magicSelect?.let {
                // Matches when magicSelect is non-empty and contains the advertised device name.
                if (it.isNotEmpty() and (it.contains(result.device.name))) {
                    //we found the magicSelect name, so stop scanner and return the device
                    scanner?.stopScan(
                        this
                    )

                    callback.onDeviceSelected(
                        result
                    )

                    // Returning here keeps the selected device out of foundDevices and out of
                    // onDeviceFound.
                    return
                }
            }

            //append device if not already found
            synchronized(foundDevices) {
                // Linear search by address, so only the first result for each device is kept and
                // reported.
                if (foundDevices
                        .find { it.device.address == result.device.address } == null) {
                   foundDevices.add(
                       result
                   )

                    callback.onDeviceFound(
                        result
                    )
                }
            }
        }

        /**
         * Batched results take the same path one by one, in list order.
         */
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            super.onBatchScanResults(results)
            results.forEach {
                handleScanResult(it)
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            handleScanResult(result)
        }
    }

    /**
     * onDeviceFound fires once per address per scan, and onScanEnded fires from the handler
     * thread.
     */
    interface Callback {
        fun onScanStarted(scanner: BluetoothLeScanner?)
        fun onScanEnded(scanner: BluetoothLeScanner?)

        fun onDeviceFound(result: ScanResult)

        fun onDeviceSelected(result: ScanResult)
    }

}
