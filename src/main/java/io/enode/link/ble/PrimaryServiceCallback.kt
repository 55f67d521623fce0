package io.enode.link.ble

/**
 * Answers a primary service look-up: the service, or null with an error when discovery failed.
 */
typealias PrimaryServiceCallback = (service: IBluetoothRemoteGATTService?, err: Exception?) -> Unit
