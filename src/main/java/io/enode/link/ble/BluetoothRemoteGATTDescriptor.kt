/*
 * Serializes writes to one GATT descriptor through a queue drained on a dedicated handler thread.
 * writeValue enqueues a job and calls checkQueue, which starts the head job unless one is already
 * running. processQueueJob then sets the value, issues the write, reports to the job's callback
 * and checks the queue again. The jobInProgress flag keeps one job active at a time. When setValue
 * or writeDescriptor is rejected, recycleJob re-queues the job after 100 ms until that step's
 * attempt counter runs out, and the callback then gets the error.
 */
package io.enode.link.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.HandlerThread
import io.enode.link.ble.queue.WriteDescriptorJob
import io.enode.link.util.DataHelper
import io.enode.link.util.EnodeLog
import java.util.concurrent.ConcurrentLinkedQueue

class BluetoothRemoteGATTDescriptor(private val gatt: BluetoothGatt, private val descriptor: BluetoothGattDescriptor) : IBluetoothRemoteGATTDescriptor {
    companion object {
        private const val LOG_PREFIX = "[BluetoothRemoteGATTDescriptor] "
        private const val MAX_ATTEMPTS = 10
    }

    /**
     * True from the moment a job is posted until its handler run ends or fails; while it is true,
     * checkQueue leaves the queue alone and the running job drains it afterwards.
     */
    private var jobInProgress = false
    private val handler: Handler by lazy {
        val thread = HandlerThread(this@BluetoothRemoteGATTDescriptor.javaClass.name + "_Thread")
        thread.start()

        Handler(thread.looper)
    }
    private val queue = ConcurrentLinkedQueue<WriteDescriptorJob>()

    /**
     * Returns what the descriptor object currently holds, which a write job's setValue replaces;
     * no read request goes to the device.
     */
    override fun readValue(): ByteArray {
        return this.descriptor.value
    }

    override fun writeValue(data: ByteArray, callback: (err: Exception?) -> Unit) {
        // A fresh job starts with MAX_ATTEMPTS, 10, for both the set-value step and the write
        // step.
        this.queue.add(WriteDescriptorJob(callback, data, MAX_ATTEMPTS, MAX_ATTEMPTS))
        this.checkQueue()
    }

    @Synchronized
    private fun checkQueue() {
        if (this.jobInProgress) {
            EnodeLog.i(LOG_PREFIX + " Skipping queue check because a job is currently in progress")
        } else {
            val job = this.queue.poll()

            if (job == null) {
                this.jobInProgress = false
            } else {
                this.processQueueJob(job)
            }
        }
    }

    private fun processQueueJob(job: WriteDescriptorJob) {
        synchronized(this) {
            this.jobInProgress = true

            this.handler.post(fun() {
                if (!this.descriptor.setValue(job.data)) {
                    this.jobInProgress = false

                    val e = Exception("Descriptor.setValue() failed")

                    EnodeLog.e(LOG_PREFIX + " Failed to set value on descriptor", e)

                    if (!this.recycleJob(job)) {
                        job.callback(e)
                        this.checkQueue()
                    }

                    return
                }

                try {
                    if (!this.gatt.writeDescriptor(this.descriptor)) {
                        this.jobInProgress = false

                        val e = Exception("gatt.writeDescriptor() failed")

                        EnodeLog.e(LOG_PREFIX + " Failed to write data to descriptor", e)

                        if (!this.recycleJob(job, true)) {
                            job.callback(e)
                        }

                        // Any retry is added later by recycleJob; this posted check lets another
                        // queued job start in the meantime.
                        this.handler.post { this.checkQueue() }

                        return
                    }

                    EnodeLog.i(LOG_PREFIX + " Writing to descriptor " + this.descriptor.uuid + " on characteristic " + this.descriptor.characteristic.uuid + ": " + DataHelper.bytesToHex(job.data))

                    this.jobInProgress = false

                    // Success is reported as soon as writeDescriptor accepts the request, without
                    // waiting for a write-completion callback.
                    job.callback(null)
                } catch (e: Exception) {
                    this.jobInProgress = false

                    EnodeLog.e(LOG_PREFIX + " Exception occurred while write data to descriptor", e)

                    job.callback(e)
                }

                // The job is done, so the next queued write, if any, starts now.
                this.checkQueue()

            })
        }
    }

    // Re-queues the job with one attempt fewer after a short delay; returns false when no attempts are left
    private fun recycleJob(job: WriteDescriptorJob, write: Boolean = false): Boolean {
        // Example: a job starting with valueAttempts 10 is re-queued with 9, 8 and so on down to 0
        // while setValue keeps failing; a failure at 0 returns false, so the value is tried 11
        // times before the callback gets the error.
        return if (!write && job.valueAttempts > 0) {
            this.handler.postDelayed({
                // Each retry kind resets the other counter to MAX_ATTEMPTS, so a step's count only
                // runs down while that step keeps failing.
                this.queue.add(WriteDescriptorJob(job.callback, job.data, job.valueAttempts - 1, MAX_ATTEMPTS))
                this.checkQueue()
            }, 100)

            true
        } else if (write && job.writeAttempts > 0) {
            this.handler.postDelayed({
                this.queue.add(WriteDescriptorJob(job.callback, job.data, MAX_ATTEMPTS, job.writeAttempts - 1))
                this.checkQueue()
            }, 100)

            true
        } else {
            false
        }
    }
}
