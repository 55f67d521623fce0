/*
 * Serves the data URI of the intent that launched the activity to Dart over a method channel.
 * configure only delegates to registerChannel, which reads the link once and installs a handler;
 * handleCall answers the one supported method with that stored link.
 */
package app.deeplink

import android.util.Log
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object InitialLinkChannel {
    const val CHANNEL_NAME = "initial"
    const val TAG = "MainMethodChannels"

    fun configure(
        activity: FlutterFragmentActivity,
        flutterEngine: FlutterEngine,
    ) {
        registerChannel(activity, flutterEngine)
    }

    /** Exposes the link that started the activity to Flutter over the "initial" channel. */
    fun registerChannel(
        activity: FlutterFragmentActivity,
        engine: FlutterEngine,
    ) {
        // Read once at registration, so the handler never sees a later intent; null when the
        // intent carries no data URI.
        val linkString: String? = activity.intent.data?.toString()
        // The answered method name is "initial" plus "Link", giving "initialLink".
        MethodChannel(engine.dartExecutor, CHANNEL_NAME).setMethodCallHandler { call, result ->
            handleCall(
                method = CHANNEL_NAME + "Link",
                startString = linkString,
                call = call,
                result = result,
            )
        }
    }

    /**
     * Answers a call to [method] with [startString]; any other method is reported
     * as not implemented.
     */
    private fun handleCall(
        method: String,
        startString: String?,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        Log.d(TAG, "$TAG: MethodChannel call: ${call.method}")
        when (call.method) {
            method -> {
                Log.d(TAG, "$TAG: $method called with startString: $startString")
                // The link may be null, and Dart then receives null rather than an error.
                result.success(startString)
            }

            else -> result.notImplemented()
        }
    }
}
