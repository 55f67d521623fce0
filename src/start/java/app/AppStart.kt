package app

import android.content.Intent
import android.net.Uri
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Start command for the app (see README): launches MainActivity with a VIEW intent on -Duri, makes
 * the Dart side's -Dmethod call (default "initialLink") on channel "initial" and prints the answer.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val uri = System.getProperty("uri")?.let(Uri::parse)
        val method = System.getProperty("method") ?: "initialLink"
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()

        activity.flutterEngine!!.dartExecutor.invokeMethod(InitialLinkChannelName, method, null, object : MethodChannel.Result {
            override fun success(result: Any?) = println("$method -> $result")

            override fun notImplemented() = println("$method -> not implemented")
        })
    }

    private companion object {
        const val InitialLinkChannelName = "initial"
    }
}
