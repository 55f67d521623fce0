package io.enode.link.ble

/**
 * Reports the outcome of a GATT operation: null on success, otherwise the failure.
 */
typealias ErrorCallback = (Exception?) -> Unit
