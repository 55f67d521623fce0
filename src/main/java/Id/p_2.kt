package Id

import io.enode.link.ble.IBluetoothRemoteGATTService

/**
 * Answers a primary service look-up: the service, or null with an error when discovery failed.
 */
typealias p_2 = (service: IBluetoothRemoteGATTService?, err: Exception?) -> Unit
