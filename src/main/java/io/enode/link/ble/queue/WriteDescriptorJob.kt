/*
 * One descriptor write: bytes, callback and two attempt counts; the generated equals compares data
 * by array identity.
 */
package io.enode.link.ble.queue

import io.enode.link.ble.ErrorCallback
import androidx.annotation.Keep

@Keep
data class WriteDescriptorJob(
    val callback: ErrorCallback,
    val data: ByteArray,
    val valueAttempts: Int,
    val writeAttempts: Int
)
