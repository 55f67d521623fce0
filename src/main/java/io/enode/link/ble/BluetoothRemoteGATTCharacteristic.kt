/*
 * Queues writes to one Android GATT characteristic, runs them one at a time on a background
 * thread, retries failed ones, and turns notify/indicate on or off. writeValueWithResponse adds a
 * job to a concurrent queue. checkQueue starts a job only while jobInProgress is false, and
 * processQueueJob sets the value and starts the GATT write on the handler thread. When a step
 * fails, recycleJob puts a copy back after 100 ms with a smaller attempt count, and
 * onCharacteristicWrite calls checkQueue again to move the queue along. Descriptors are wrapped
 * once and cached by UUID, and startNotifications looks up the Client Characteristic Configuration
 * descriptor there.
 */
package io.enode.link.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.HandlerThread

import io.enode.link.ble.queue.WriteCharacteristicJob
import io.enode.link.util.DataHelper
import io.enode.link.util.EnodeLog

import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

internal class BluetoothRemoteGATTCharacteristic(
 private val gatt: BluetoothGatt,
 private val characteristic: BluetoothGattCharacteristic
) : BluetoothGattCallback(), IBluetoothRemoteGATTCharacteristic {
  companion object {
    private const val LOG_PREFIX = "[BluetoothRemoteGATTCharacteristic] "
    // Client Characteristic Configuration descriptor
    private val UUID_DESCRIPTOR_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    /**
     * Starting budget for both valueAttempts and writeAttempts. A job is requeued while the
     * counter for its failing step is above zero.
     */
    private const val MAX_ATTEMPTS = 10
  }

  /**
   * Built on first use: one started HandlerThread per instance, so posted jobs, retries and
   * write-callback steps all run in order on its looper.
   */
  private val handler by lazy {
    HandlerThread("${this.javaClass.name}_Thread")
      .apply { start() }
      .let { Handler(it.looper) }
  }
  /**
   * Synchronized so that two callers cannot both poll and start jobs at once. The callers are
   * writeValueWithResponse, the retry runnables and onCharacteristicWrite.
   */
  @Synchronized
  private fun checkQueue() {
    if (jobInProgress) {
      EnodeLog.i("$LOG_PREFIX Skipping queue check because a job is currently in progress")
      return
    }

    EnodeLog.i("$LOG_PREFIX Checking operations queue for pending write operations")
    // poll returns null on an empty queue, and the queue stops until another write is added.
    val nextJob = queue.poll()
    if (nextJob != null) {
      processQueueJob(nextJob)
    } else {
      // Allow the next job to begin
      jobInProgress = false
    }
  }

  /**
   * Null until descriptors is first read. After that the same map is returned, so descriptors
   * added to the characteristic later are never wrapped.
   */
  private var descriptorMap: HashMap<UUID, IBluetoothRemoteGATTDescriptor>? = null
  private val descriptors get(): HashMap<UUID, IBluetoothRemoteGATTDescriptor> {
    descriptorMap?.let { return it }

    EnodeLog.i("$LOG_PREFIX Mapping descriptors since cache did not exist")
    val newMap = HashMap<UUID, IBluetoothRemoteGATTDescriptor>()
    // Each platform descriptor is wrapped once; if two share a UUID, the last wrapper is kept.
    for (descriptor in characteristic.descriptors) {
      newMap[descriptor.uuid] = BluetoothRemoteGATTDescriptor(gatt, descriptor)
    }
    descriptorMap = newMap
    return newMap
  }

  /**
   * Set under the monitor before work is posted, so checkQueue skips while the handler still owes
   * a job. Every exit path of that posted work clears it.
   */
  private var jobInProgress = false
  private val queue = ConcurrentLinkedQueue<WriteCharacteristicJob>()

  /**
   * Runs two steps on the handler thread: setValue, then gatt.writeCharacteristic. The callback
   * gets null as soon as writeCharacteristic returns true, which is before onCharacteristicWrite
   * reports a status.
   */
  private fun processQueueJob(job: WriteCharacteristicJob) {
    synchronized(this) {
      jobInProgress = true
      handler.post {
        if (!characteristic.setValue(job.data)) {
          jobInProgress = false
          val error = Exception("characteristic.setValue() failed")
          EnodeLog.e("$LOG_PREFIX Could not set value of characteristic uuid ${characteristic.uuid} on service ${characteristic.service.uuid}", error)
          // The caller sees an error only when recycleJob has no value attempts left.
          if (!recycleJob(job)) {
            job.callback.invoke(Exception("WRITE_TIMED_OUT"))
          }
          return@post
        }

        try {
          if (!gatt.writeCharacteristic(characteristic)) {
            jobInProgress = false
            val error = Exception("characteristic.writeCharacteristic() failed")
            EnodeLog.e("$LOG_PREFIX Could not write to characteristic uuid ${characteristic.uuid} on service ${characteristic.service.uuid}", error)
            // Passing true makes recycleJob use the write-attempt counter.
            if (!recycleJob(job, true)) {
              job.callback.invoke(Exception("WRITE_TIMED_OUT"))
            }
            return@post
          }
          EnodeLog.i("$LOG_PREFIX Writing to characteristic ${characteristic.uuid} on service ${characteristic.service.uuid}: ${DataHelper.bytesToHex(job.data)}")
          jobInProgress = false
          job.callback.invoke(null)
        } catch (error: Exception) {
          jobInProgress = false
          EnodeLog.e("$LOG_PREFIX Could not write to characteristic uuid ${characteristic.uuid} on service ${characteristic.service.uuid}", error)
          // An exception thrown during the write goes straight to the callback and is not retried.
          job.callback.invoke(error)
        }
      }
    }
  }

  /**
   * Returns true if a copy was scheduled. The failing step's counter drops by one and the other
   * counter is reset to MAX_ATTEMPTS. Example: with valueAttempts 1, a failed setValue requeues
   * the job with 0. If setValue fails again, this returns false.
   */
  private fun recycleJob(job: WriteCharacteristicJob, write: Boolean = false) : Boolean {
    // If setting the value failed, recycle with the value attempt count
    if (!write && job.valueAttempts > 0) {
      // Adds the copy after 100 ms on the handler thread, then calls checkQueue so the copy can
      // start if no job is running.
      handler.postDelayed({
        queue.add(WriteCharacteristicJob(
          callback = job.callback,
          data = job.data,
          valueAttempts = job.valueAttempts.minus(1),
          writeAttempts = MAX_ATTEMPTS
        ))
        checkQueue()
      }, 100)
      return true
    }

    // If the write failed, recycle with the write attempt count
    if (write && job.writeAttempts > 0) {
      handler.postDelayed({
        queue.add(WriteCharacteristicJob(
          callback = job.callback,
          data = job.data,
          valueAttempts = MAX_ATTEMPTS,
          writeAttempts = job.writeAttempts.minus(1)
        ))
        checkQueue()
      }, 100)
      return true
    }

    // If we did not recycle, we reached our threshold and should stop
    return false
  }

  override fun getDescriptor(descriptorUUID: UUID): IBluetoothRemoteGATTDescriptor? {
    return descriptors[descriptorUUID]
  }

  override fun getDescriptors(descriptorUUID: UUID): List<IBluetoothRemoteGATTDescriptor?> {
    // Returns a one-element list holding the lookup result, which is null when no descriptor has
    // that UUID.
    return descriptorUUID.let(this::getDescriptor).let(::listOf)
  }

  /**
   * Only logs the status. A failed status is neither retried nor passed to the job callback;
   * either way the queue moves on through checkQueue.
   */
  override fun onCharacteristicWrite(
    gatt: BluetoothGatt,
    characteristic: BluetoothGattCharacteristic,
    status: Int
  ) {
    super.onCharacteristicWrite(gatt, characteristic, status)

    EnodeLog.i("${LOG_PREFIX}Queueing async onCharacteristicWrite handler for ${characteristic.uuid}")
    handler.post {
      if (status == BluetoothGatt.GATT_SUCCESS) {
        EnodeLog.i("$LOG_PREFIX Successfully wrote to characteristic ${characteristic.uuid}")
      } else {
        EnodeLog.e("$LOG_PREFIX Failed to write to characteristic ${characteristic.uuid}, status code $status")
      }
      checkQueue()
    }
  }

  override fun readValue(): ByteArray = characteristic.value

  /**
   * Fails at once on the caller's thread if neither property bit is set. Otherwise it enables
   * notification locally, then writes the descriptor on the handler thread, and the callback gets
   * that write's result.
   */
  override fun startNotifications(callback: (Exception?) -> Unit) {
    // Properties is a bitmask; notify and indicate may both be set, and then indicate is used.
    val notify = characteristic.properties.and(BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
    val indicate = characteristic.properties.and(BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
    if (!notify && !indicate) {
      val error = Exception("Characteristic does not support Indicate or Notify")
      EnodeLog.e("$LOG_PREFIX Notifications are not supported on characteristic ${characteristic.uuid}")
      callback.invoke(error)
      return
    }

    handler.post {
      if (!gatt.setCharacteristicNotification(characteristic, true)) {
        val error = Exception("gatt.setCharacteristicNotification() failed")
        EnodeLog.e("$LOG_PREFIX Failed to enable notifications on characteristic ${characteristic.uuid}", error)
        callback.invoke(error)
        return@post
      }

      // return@post leaves the whole posted runnable, so a missing descriptor reports one error
      // and nothing after it runs.
      synchronized(this) {
        if (indicate) {
          val descriptor = descriptors[UUID_DESCRIPTOR_CLIENT_CONFIG]
          if (descriptor == null) {
            val error = Exception("Descriptor not found")
            EnodeLog.e("$LOG_PREFIX Characteristic ${characteristic.uuid} indicated that it supports indicate but descriptor not found")
            callback.invoke(error)
            return@post
          }

          descriptor.writeValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE) { error ->
            if (error != null) {
              callback.invoke(error)
              return@writeValue
            }
            EnodeLog.i("$LOG_PREFIX Indicate enabled successfully")
            callback.invoke(null)
          }
        }
      }
      synchronized(this) {
        // The !indicate check means only notify-only characteristics reach this write, so the
        // callback is called once per request.
        if (notify && !indicate) {
          val descriptor = descriptors[UUID_DESCRIPTOR_CLIENT_CONFIG]
          if (descriptor == null) {
            val error = Exception("Descriptor not found")
            EnodeLog.e("$LOG_PREFIX Characteristic ${characteristic.uuid} indicated that it supports notify but descriptor not found")
            callback.invoke(error)
            return@post
          }

          descriptor.writeValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) { error ->
            if (error != null) {
              callback.invoke(error)
              return@writeValue
            }
            EnodeLog.i("$LOG_PREFIX Notify enabled successfully")
            callback.invoke(null)
          }
        }
      }
    }
  }

  /**
   * Runs on the caller's thread, not the handler, and changes only the local notification setting.
   */
  override fun stopNotifications(callback: (Exception?) -> Unit) {
    if (!gatt.setCharacteristicNotification(characteristic, false)) {
      val error = Exception("gatt.setCharacteristicNotification() failed")
      EnodeLog.e("$LOG_PREFIX Failed to disable notifications on characteristic ${characteristic.uuid}")
      callback.invoke(error)
      return
    }

    callback.invoke(null)
  }

  override fun uuid(): UUID = characteristic.uuid

  /**
   * Each write starts with MAX_ATTEMPTS for both steps, waits behind any pending jobs, and starts
   * at once if the queue is idle.
   */
  override fun writeValueWithResponse(value: ByteArray, callback: (Exception?) -> Unit) {
    queue.add(WriteCharacteristicJob(callback, value, valueAttempts = MAX_ATTEMPTS, writeAttempts = MAX_ATTEMPTS))
    checkQueue()
  }

  /**
   * Uses the same queue and callback as writeValueWithResponse; the characteristic's write type is
   * not changed here.
   */
  override fun writeValueWithoutResponse(value: ByteArray, callback: (Exception?) -> Unit) {
    writeValueWithResponse(value, callback)
  }
}
