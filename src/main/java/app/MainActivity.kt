package app

import app.deeplink.InitialLinkChannel
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * The app's launcher: hands the link that started it to Flutter over the "initial" channel.
 */
class MainActivity : FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        InitialLinkChannel.configure(this, flutterEngine)
    }
}
