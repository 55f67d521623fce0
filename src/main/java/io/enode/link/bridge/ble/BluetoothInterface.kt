/*
 * Bridges Web Bluetooth-style calls from a WebView's JavaScript to the app's BLE layer. Each
 * @JavascriptInterface method takes a return channel and a JSON request string, decodes it through
 * extractRequest, performs the operation, and settles the channel through resolve or reject on the
 * kit's WebView client. GATT operations find their target through a chain of lookups: service,
 * then characteristic, then descriptor. Each step runs the next from inside the previous step's
 * callback and rejects the channel when a UUID matches nothing. requestDevice asks for permissions
 * and then starts a BLEScanner. Its ScannerCallback either lists found devices in a chooser dialog
 * or, when magicSelect is set, skips the dialog, and byte values travel as hex strings.
 */
package io.enode.link.bridge.ble

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.webkit.JavascriptInterface
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import io.enode.link.R
import io.enode.link.ble.BLEScanner
import io.enode.link.ble.IBluetoothRemoteGATTCharacteristic
import io.enode.link.ble.IBluetoothRemoteGATTDescriptor
import io.enode.link.ble.IBluetoothRemoteGATTService
import io.enode.link.bridge.ble.model.ICharacteristicMessage
import io.enode.link.bridge.ble.model.IDescriptorMessage
import io.enode.link.bridge.ble.model.IServiceMessage
import io.enode.link.bridge.ble.model.request.CharacteristicRequest
import io.enode.link.bridge.ble.model.request.CharacteristicWriteRequest
import io.enode.link.bridge.ble.model.request.ConnectionRequest
import io.enode.link.bridge.ble.model.request.DescriptorRequest
import io.enode.link.bridge.ble.model.request.DescriptorWriteRequest
import io.enode.link.bridge.ble.model.request.RequestDeviceRequest
import io.enode.link.bridge.ble.model.request.ServiceRequest
import io.enode.link.bridge.ble.model.response.EmptyResponse
import io.enode.link.bridge.ble.model.response.RequestDeviceResponse
import io.enode.link.bridge.ble.model.response.ValueResponse
import io.enode.link.ui.BluetoothDialog
import io.enode.link.util.DataHelper
import io.enode.link.util.EnodeLog
import io.enode.link.util.KitContext
import java.util.UUID

/**
 * The only field is kitContext; per-scan state sits in ScannerCallback instances created by
 * requestDevice.
 */
class BluetoothInterface(private val kitContext: KitContext) {

    companion object {
        private const val LOG_PREFIX = "[BluetoothInterface] "
    }

    //********************************************************************
    // Helpers
    //********************************************************************

    private fun <T> extractRequest(func: String, returnChannel: String, argument: String?, serializer: KSerializer<T>) : T {
        // A null body is logged and thrown rather than rejected here, and every caller wraps this
        // call in a try that turns the exception into a reject on the same channel.
        if (argument == null) {
            val exception = Exception("${func}() called without request body")
            EnodeLog.e(LOG_PREFIX + " Every function must have a request body", exception)
            throw exception
        }
        EnodeLog.i(LOG_PREFIX + "$func($argument) with return channel $returnChannel")
        // The hardware check runs after logging, so the call is recorded even if the check throws,
        // and before decoding, so a hardware failure is reported ahead of any JSON error.
        kitContext.checkBLEHardwareState()
        // With the default Json configuration, malformed JSON, a missing required field or an
        // unknown key throws a SerializationException, which the caller's catch turns into a
        // reject.
        return Json.decodeFromString(serializer, argument)
    }

    /**
     * The callback runs only when both the service and the characteristic are found. Because this
     * block runs inside mustGetService's callback, anything it or the final callback throws is
     * rejected by mustGetService's inner try. The caller's outer try may already have returned by
     * then.
     */
    private fun mustGetCharacteristic(returnChannel: String, req: ICharacteristicMessage, callback: (IBluetoothRemoteGATTCharacteristic) -> Unit) {
        mustGetService(returnChannel, req) {
            // UUID.fromString throws IllegalArgumentException when the string is not in UUID form;
            // mustGetService rejects the channel with it.
            val uuid = UUID.fromString(req.characteristicUUID)
            val characteristic = it.getCharacteristic(uuid)
            if (characteristic == null) {
                // For example, a readCharacteristic naming a UUID absent from that service ends
                // here and never reaches readValue.
                reject(returnChannel, Exception("Invalid Characteristic UUID"))
            } else {
                callback(characteristic)
            }
        }
    }

    /**
     * A missing characteristic is rejected by mustGetCharacteristic before descriptorUUID is
     * parsed. So a request with both a bad characteristicUUID and a bad descriptorUUID reports
     * only the characteristic.
     */
    private fun mustGetDescriptor(returnChannel: String, req: IDescriptorMessage, callback: (IBluetoothRemoteGATTDescriptor) -> Unit) {
        mustGetCharacteristic(returnChannel, req) {
            val uuid = UUID.fromString(req.descriptorUUID)
            val descriptor = it.getDescriptor(uuid)
            if (descriptor == null) {
                reject(returnChannel, Exception("Invalid Descriptor UUID"))
            } else {
                callback(descriptor)
            }
        }
    }

    private fun mustGetService(returnChannel: String, req: IServiceMessage, callback: (IBluetoothRemoteGATTService) -> Unit) {
        try {
            // Any exception from getGATT lands in the outer catch below, as one from parsing
            // serviceUUID does. getGATT runs first, so its failure is the one reported when both
            // would fail.
            val gatt = kitContext.getBLEService().getGATT(req.address)

            val uuid = UUID.fromString(req.serviceUUID)

            // Failures reported by the lookup callback are rejected here. The surrounding try only
            // covers failures raised synchronously, such as a malformed serviceUUID; the callback may
            // run later, after discovery, so it has its own.
            gatt.getPrimaryService(uuid) { service, error ->
                if (error != null) {
                    reject(returnChannel, error)
                } else if (service == null) {
                    // A lookup that finishes with neither an error nor a service is treated as an
                    // unknown service UUID.
                    reject(returnChannel, Exception("Invalid Service UUID"))
                } else {
                    try {
                        callback(service)
                    } catch (ex: Exception) {
                        reject(returnChannel, ex)
                    }
                }
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    //********************************************************************
    // Promise
    //********************************************************************

    internal fun reject(returnChannel: String, exception: Exception) {
        // Hands the exception to the WebView client, which settles the JavaScript promise waiting
        // on returnChannel.
        kitContext.linkKitWebViewClient.reject(returnChannel, exception)
    }

    internal fun resolve(returnChannel: String, response: String) {
        // response is already serialized JSON; every caller here passes a response object's
        // serialize() output.
        kitContext.linkKitWebViewClient.resolve(returnChannel, response)
    }

    //********************************************************************
    // GATT
    //********************************************************************

    @JavascriptInterface
    fun gattConnect(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("gattConnect", returnChannel, argument, ConnectionRequest.serializer())
            kitContext.getBLEService().connect(req.address)
            // Resolves as soon as connect returns without throwing; nothing here waits for a later
            // connection event.
            resolve(returnChannel, EmptyResponse().serialize())
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun gattDisconnect(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("gattDisconnect", returnChannel, argument, ConnectionRequest.serializer())
            kitContext.getBLEService().disconnect(req.address)
            // Like gattConnect, this resolves right after the disconnect call returns.
            resolve(returnChannel, EmptyResponse().serialize())
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun getCharacteristic(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("getCharacteristic", returnChannel, argument, CharacteristicRequest.serializer())
            mustGetCharacteristic(returnChannel, req) {
                // The characteristic found is discarded; the empty response only confirms that the
                // service and characteristic exist.
                resolve(returnChannel, EmptyResponse().serialize())
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun getDescriptor(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("getDescriptor", returnChannel, argument, DescriptorRequest.serializer())
            mustGetDescriptor(returnChannel, req) {
                // The empty response confirms that the whole service, characteristic and
                // descriptor chain resolved.
                resolve(returnChannel, EmptyResponse().serialize())
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun getPrimaryService(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("getPrimaryService", returnChannel, argument, ServiceRequest.serializer())
            mustGetService(returnChannel, req) {
                // Confirms only that the service lookup produced a service.
                resolve(returnChannel, EmptyResponse().serialize())
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun readCharacteristic(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("readCharacteristic", returnChannel, argument, CharacteristicRequest.serializer())
            mustGetCharacteristic(returnChannel, req) {
                // readValue's bytes are hex-encoded into ValueResponse. This runs inside the
                // lookup callback, so a throw from readValue is rejected by mustGetService's inner
                // try.
                resolve(returnChannel, ValueResponse(hex = DataHelper.bytesToHex(it.readValue())).serialize())
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun readDescriptor(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("readDescriptor", returnChannel, argument, DescriptorRequest.serializer())
            mustGetDescriptor(returnChannel, req) {
                resolve(returnChannel, ValueResponse(hex = DataHelper.bytesToHex(it.readValue())).serialize())
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun requestDevice(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("requestDevice", returnChannel, argument, RequestDeviceRequest.serializer())
            // The rest runs in the permission callback, which can fire after this method has
            // returned. The inner try is needed because the outer catch may no longer cover it.
            kitContext.requestPermissions {
                if (!it) {
                    reject(returnChannel, Exception("error_permissions_denied"))
                    return@requestPermissions
                }
                try {
                    // Checked again once permission is granted, before a scanner is created.
                    kitContext.checkBLEHardwareState()

                    // A fresh ScannerCallback per call ties the dialog and the selection state to
                    // this returnChannel.
                    val bleScanner = BLEScanner(
                        context = kitContext.activity,
                        callback = ScannerCallback(
                            returnChannel = returnChannel,
                            req = req
                        )
                    )
                    bleScanner.scan(req)
                } catch (error: Exception) {
                    reject(returnChannel, error)
                }
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun startNotifications(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("startNotifications", returnChannel, argument, CharacteristicRequest.serializer())
            mustGetCharacteristic(returnChannel, req) {
                // The channel is settled by the completion callback, not when startNotifications
                // returns; an error passed to it rejects the channel.
                it.startNotifications() { error ->
                    if (error != null) {
                        reject(returnChannel, error)
                        return@startNotifications
                    }
                    resolve(returnChannel, EmptyResponse().serialize())
                }
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun stopNotifications(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("stopNotifications", returnChannel, argument, CharacteristicRequest.serializer())
            mustGetCharacteristic(returnChannel, req) {
                // Same contract as startNotifications: the outcome arrives in the completion
                // callback.
                it.stopNotifications { error ->
                    if (error != null) {
                        reject(returnChannel, error)
                        return@stopNotifications
                    }
                    resolve(returnChannel, EmptyResponse().serialize())
                }
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun writeCharacteristic(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("writeCharacteristic", returnChannel, argument, CharacteristicWriteRequest.serializer())
            mustGetCharacteristic(returnChannel, req) {
                // Hex decoding happens only after the characteristic is found. Any exception it
                // throws is rejected through mustGetService's inner try.
                val data = DataHelper.hexToBytes(req.hex)
                // Uses the with-response write, and the channel resolves only once the callback
                // reports no error.
                it.writeValueWithResponse(data) { error ->
                    if (error != null) {
                        reject(returnChannel, error)
                        return@writeValueWithResponse
                    }
                    resolve(returnChannel, EmptyResponse().serialize())
                }
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    @JavascriptInterface
    fun writeDescriptor(returnChannel: String, argument: String?) {
        try {
            val req = extractRequest("writeDescriptor", returnChannel, argument, DescriptorWriteRequest.serializer())
            mustGetDescriptor(returnChannel, req) {
                val data = DataHelper.hexToBytes(req.hex)
                // Descriptors use writeValue with the same callback contract as the characteristic
                // write above.
                it.writeValue(data) { error ->
                    if (error != null) {
                        reject(returnChannel, error)
                        return@writeValue
                    }
                    resolve(returnChannel, EmptyResponse().serialize())
                }
            }
        } catch (ex: Exception) {
            reject(returnChannel, ex)
        }
    }

    /**
     * An inner class, so it can call the outer resolve and reject on returnChannel. One instance
     * serves one requestDevice call and owns the chooser dialog, the results seen, and isDone.
     * isDone stops a second selection, or a scan-end timeout, from settling the channel after a
     * device was selected.
     */
    inner class ScannerCallback(val returnChannel: String, private val req: RequestDeviceRequest) : BLEScanner.Callback {

        private val dialog: BluetoothDialog
        /**
         * Read only by onScanEnded's magicSelect branch; the dialog gets results separately, one
         * at a time.
         */
        private val foundDevices = mutableSetOf<ScanResult>()
        private var isDone: Boolean = false
        private var scanner: BluetoothLeScanner? = null

        init {
            // The dialog's callback receives the picked result, or null, which is treated as the
            // user cancelling the chooser.
            dialog = BluetoothDialog.newInstance(kitContext.activity.getString(R.string.linkkitBluetoothDialogTitle)) {
                if (it != null) {
                    onDeviceSelected(it)
                } else {
                    reject(returnChannel, Exception("User cancelled the requestDevice() chooser."))
                }
            }
        }

        override fun onDeviceFound(result: ScanResult) {
            foundDevices += result
            // dialog is not shown when magic select is present
            if (req.magicSelect.isNullOrEmpty()) {
                // Only the new result is passed, as a one-element set, each time a device is
                // found.
                dialog.updateItems(setOf(result))
            }
        }

        override fun onScanStarted(scanner: BluetoothLeScanner?) {
            this.scanner = scanner
            if (req.magicSelect.isNullOrEmpty()) {
                // The dialog opens when the scan starts, not when the first device is found, and
                // shows a progress bar until onScanEnded hides it.
                dialog.show(kitContext.activity.supportFragmentManager, "BluetoothDialog")
                dialog.showProgressBar()
            }
        }

        override fun onScanEnded(scanner: BluetoothLeScanner?) {
            if (!req.magicSelect.isNullOrEmpty()) {
                // A device already selected means the channel is settled, so the end of the scan
                // adds nothing.
                if (isDone) {
                    return
                }
                if (foundDevices.isEmpty()) {
                    reject(returnChannel, Exception("automatic device selection timed out"))
                } else {
                    reject(returnChannel, Exception("automatic device selection timed out"))
                }
            } else {
                // Without magicSelect the dialog stays open after the scan ends, so the user can
                // still pick from the listed devices. The channel stays pending until they pick or
                // cancel.
                dialog.hideProgressBar()
            }
        }

        override fun onDeviceSelected(result: ScanResult) {
            if (isDone) {
                return
            }
            // Set before resolving, so any later call returns at the guard above.
            isDone = true
            // BluetoothDevice.getName can return null on Android, so name may be absent from the
            // response.
            val response = RequestDeviceResponse(
                address = result.device.address,
                name = result.device.name
            )
            resolve(returnChannel, response.serialize())
        }
    }

}
