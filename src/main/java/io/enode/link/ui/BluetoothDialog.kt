package io.enode.link.ui

import android.app.Dialog
import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.enode.link.R

/**
 * This class is in charge of display the dialog that allows the user to choose a Bluetooth device
 * from a list of devices.
 * In addition, this class is in charge of updating the progress bar that indicates the user something was recognized.
 */
class BluetoothDialog : DialogFragment() {
    private lateinit var adapter: BluetoothDeviceAdapter
    private var deviceCache: Set<ScanResult>? = null
    @Keep
    companion object {
        // Local storage to hold the callback between newInstance() and onDeviceClick()
        private var callback: (res: ScanResult?) -> Unit = {}
        private const val intentTitle: String = "title"

        fun newInstance(title: String, onSelect: (res: ScanResult?) -> Unit = {}): BluetoothDialog {
            callback = onSelect // Set the callback
            val dialog = BluetoothDialog()
            val args = Bundle()
            args.putString(intentTitle, title)
            dialog.arguments = args

            return dialog
        }
    }

    /**
     * If the user select a Bluetooth device, this function ensured the dialog will be dismissed and
     * callback will be called with the device info.
     * @param res is the selected Bluetooth device.
     */
    private fun onDeviceClick(res: ScanResult?) {
        // Dismisses before invoking, so the callback runs with the dialog already closing.
        dismiss()
        callback.invoke(res)
    }

    /**
     * This  function hide the progress bar object using findViewById
     */
    fun hideProgressBar(){
        // Does nothing when the dialog is not created yet or the spinner view was not set on it.
        dialog?.findViewById<ProgressBar>(R.id.linkkitProgressBar)?.visibility = View.INVISIBLE
    }

    /**
     * This function is the highest level hook to create a dialog.
     * This function is in charge of retrieve the device or cancel an ongoing command.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(intentTitle) ?: ""
        adapter = BluetoothDeviceAdapter(requireActivity(), R.layout.bt_device_item)
        // Back press and outside taps cannot close it. Only a device pick or Close does, and both
        // invoke the callback, with null for Close.
        isCancelable = false
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setAdapter(adapter) { _, which -> onDeviceClick(adapter.getItem(which)) }
            .setNegativeButton("Close") { _, _ -> onDeviceClick(null) }

        // Devices cached before creation are loaded directly and no spinner is shown. The cache is
        // reset to an empty set, not null, so a recreated dialog also takes this branch.
        return deviceCache?.let {
            adapter.updateData(it)
            deviceCache = emptySet()
            builder.create()
        } ?: builder
            .setView(R.layout.view_linkkit_spinner)
            .create()
    }

    /**
     * This  function shows the progress bar object using findViewById
     */
    fun showProgressBar(){
        dialog?.findViewById<ProgressBar>(R.id.linkkitProgressBar)?.visibility = View.VISIBLE
    }

    /**
     * This function is use to update the Bluetooth Device items.
     * @param devices is the list of devices to be updated
     */
    fun updateItems(devices: Set<ScanResult>) {
        try {
            // The adapter exists only after onCreateDialog. Until then each call replaces the
            // cached set rather than merging into it.
            if (!::adapter.isInitialized) {
                // BluetoothDialog is not initialized yet, cache the changes in `deviceCache` for later
                deviceCache = devices
                return
            }
            adapter.updateData(devices)
        } catch (e: Exception) {
            Log.e("BluetoothDialog", "Failed to update BluetoothDialog items", e)
        }
    }
}
