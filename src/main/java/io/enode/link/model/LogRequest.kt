/*
 * Describes a serializable batch of log messages with a version and platform string, each message
 * carrying a level, millisecond timestamp and optional stack trace.
 */
package io.enode.link.model

import androidx.annotation.Keep
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@Keep
internal data class LogRequest(
    val version: String,
    val messages: List<LogMessage>,
    // Always written, even when it holds the default value.
    @EncodeDefault
    val platform: String = "android",
) {
    @Serializable
    @Keep
    data class LogMessage(
        val msg: String,
        val level: Level,
        val timestampMs: Long,
        val stackTrace: String? = null,
    ) {
        /**
         * Levels are serialized by their constant names, so renaming one changes the encoded
         * output.
         */
        enum class Level {
            INFO,
            ERROR,
        }
    }
}
