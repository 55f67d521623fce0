package app

import android.content.Intent
import android.net.Uri
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun callDart(data: Uri?, method: String): String {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, data)).setup().get()
        var answer = "no answer"
        activity.flutterEngine!!.dartExecutor.invokeMethod("initial", method, null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer = "success: $result"
            }

            override fun notImplemented() {
                answer = "not implemented"
            }
        })
        return answer
    }

    @Test
    fun initialLinkAnswersTheLaunchingUri() {
        assertEquals("success: https://example.com/invite/42", callDart(Uri.parse("https://example.com/invite/42"), "initialLink"))
        assertEquals("success: null", callDart(null, "initialLink"))
        assertEquals("not implemented", callDart(Uri.parse("https://example.com/invite/42"), "getLink"))
    }
}
