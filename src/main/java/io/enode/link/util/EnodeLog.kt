/*
 * Buffers log messages in a thread-safe queue and ships them as a JSON POST to the base URL's
 * /link/logs path from a dedicated handler thread. Each e or i call enqueues a message and
 * restarts a 5-second debounce, and flushImmediate schedules a flush at once instead. initialize
 * must set the base URL before anything is sent; until then a flush sends nothing and messages
 * keep accumulating. Sent messages leave the queue only when the server answers 204, so every
 * other outcome leaves them to be sent again by a later flush.
 */
package io.enode.link.util

import android.os.Handler
import android.os.HandlerThread
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.serialization.json.Json
import io.enode.link.model.LogRequest
import java.io.DataOutputStream
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentLinkedQueue
import javax.net.ssl.HttpsURLConnection

object EnodeLog {

    private const val LOG_PREFIX = "[EnodeLog]"

    /**
     * Stays null until initialize runs; flush checks it and skips the request while it is null.
     */
    private var _baseUrl: String? = null
    /**
     * Sent as a Basic Authorization header value when set, and omitted otherwise.
     */
    private var _linkState: String? = null

    /**
     * Created on first use, so the background thread starts with the first log call; every flush
     * runs in order on its looper.
     */
    private val _handler by lazy {
        val thread = HandlerThread("${this.javaClass.name}_Thread")
        thread.start()
        Handler(thread.looper)
    }

    /**
     * Lets callers on any thread enqueue without locking while flush reads a snapshot.
     */
    private val _queue = ConcurrentLinkedQueue<LogRequest.LogMessage>()

    fun e(
        message: String,
        throwable: Throwable? = null
    ) {
        val logMessage = LogRequest.LogMessage(
            msg = message,
            level = LogRequest.LogMessage.Level.ERROR,
            timestampMs = System.currentTimeMillis(),
            stackTrace = throwable?.stackTraceToString()
        )

        _queue.add(logMessage)

        // Every new message resets the timer, so calls arriving less than 5 seconds apart keep
        // postponing shipment.
        debouncedFlush()
    }

    fun flushImmediate() {
        synchronized(this) {
            // Drops any pending delayed flush so only this immediate one runs.
            _handler.removeCallbacksAndMessages(null)
            _handler.post {
                flush()
            }
        }
    }

    fun i(message: String) {
        val logMessage = LogRequest.LogMessage(
            msg = message,
            level = LogRequest.LogMessage.Level.INFO,
            timestampMs = System.currentTimeMillis()
        )

        _queue.add(logMessage)

        debouncedFlush()
    }

    fun initialize(
        baseUrl: String,
        state: String,
    ) {
        _baseUrl = baseUrl
        _linkState = state
    }

    /**
     * Calls at 0 s and 3 s cancel the first scheduled run and produce a single flush at about 8 s.
     */
    private fun debouncedFlush() {
        synchronized(this) {
            _handler.removeCallbacksAndMessages(null)
            _handler.postDelayed({
                flush()
            }, 5000)
        }
    }

    /**
     * Runs on the handler thread, so flushes never overlap one another.
     */
    private fun flush() {
        if (_queue.isEmpty()) {
            // Nothing's in queue, bail out.
            return
        }

        // Do not remove log messages immediately in case shipping fails
        synchronized(_queue) {
            // Cancels flushes scheduled by messages already covered by the snapshot taken next.
            _handler.removeCallbacksAndMessages(null)

            // A copy, not a drain: the messages stay queued until a 204 confirms delivery.
            val messages = _queue.toList()

            // Convert to JSON
            val payload = Json.encodeToString(
                LogRequest.serializer(),
                LogRequest(
                    version = "1.0.0",
                    messages = messages
                )
            ).toByteArray(StandardCharsets.UTF_8)

            // Read once into a local so the null check holds for the rest of the request.
            val baseUrl = _baseUrl
            if (baseUrl != null) {
                try {
                    val connection =
                        (FirebasePerfUrlConnection.instrument(URL("$baseUrl/link/logs").openConnection()) as HttpsURLConnection).apply {
                            requestMethod = "POST"
                            connectTimeout = 10000
                            setRequestProperty("charset", "utf-8")
                            setRequestProperty("Content-Length", payload.size.toString())
                            setRequestProperty("Content-Type", "application/json")

                            val linkState = _linkState
                            if (linkState != null) {
                                setRequestProperty("Authorization", "Basic $linkState")
                            }

                            // Matches the Content-Length header so the body is streamed without
                            // buffering.
                            setFixedLengthStreamingMode(payload.size)
                            doOutput = true
                        }

                    val outputStream = DataOutputStream(connection.outputStream)
                    outputStream.write(payload)
                    outputStream.flush()

                    // Only 204 removes the sent messages from the queue; every other outcome keeps
                    // them for the next flush.
                    when (connection.responseCode) {
                        // Success, drop the messages sent; those logged since stay queued
                        204 -> {
                            // Polls exactly as many as were sent, from the head; with 3 sent and 2
                            // logged during the request, 3 go and 2 remain.
                            repeat(messages.size) { _queue.poll() }
                        }

                        // Token not valid: no error is logged for session authentication failures
                        401 -> {
                        }

                        else -> {
                            // Other errors (500, 400, etc.)
                            e(
                                message = "$LOG_PREFIX Unable to flush logs, re-queueing",
                                throwable = Exception(
                                    "Enode API rejected logs shipment with ${connection.responseCode} (${connection.responseMessage})"
                                )
                            )
                        }
                    }

                    connection.disconnect()
                } catch (err: Exception) {
                    // The failure is logged through e, which queues it and schedules another flush
                    // in 5 seconds, so the unsent batch is retried along with this error.
                    e(
                        message = "$LOG_PREFIX Log shipment connection failed",
                        throwable = err
                    )
                }


            }
        }
    }
}
