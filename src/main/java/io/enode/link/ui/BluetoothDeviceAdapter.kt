package io.enode.link.ui

import android.bluetooth.le.ScanResult
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import io.enode.link.R

/**
 * This class is in charge of display the Bluetooth results on the dialog.
 * In addition, this class is in charge of show the name of each listed device.
 */
internal class BluetoothDeviceAdapter(
    context: Context,
    private val layoutResource: Int
) : ArrayAdapter<ScanResult>(context, layoutResource, ArrayList()) { // Empty initial data

    /**
     * Adds the new devices to the adapter's data and notifies the view of changes.
     * @param newDevices The new set of Bluetooth devices to display in the dialog.
     */
    fun updateData(newDevices: Set<ScanResult>) {
        // Items are appended to what the adapter already holds. Nothing here clears the list
        // first.
        addAll(newDevices)
        notifyDataSetChanged()
    }

    /**
     * Show the name of the device at the given position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given and only inflates a new row otherwise.
        val view: View = convertView ?: LayoutInflater.from(context).inflate(layoutResource, parent, false)
        val deviceNameTextView: TextView = view.findViewById(R.id.device_name)
        val selectedItem = getItem(position)
        // Falls back to a fixed label when the item, its device or the device name is null.
        deviceNameTextView.text = selectedItem?.device?.name ?: "Unknown Device"
        return view
    }
}
