package io.enode.link

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.enode.link.ble.BluetoothService
import io.enode.link.bridge.ble.model.event.CharacteristicDataEvent
import io.enode.link.bridge.ble.model.event.ConnectionEvent
import io.enode.link.model.ErrorCodes
import io.enode.link.model.LinkTokenData
import io.enode.link.ui.OAuthWebViewClient
import io.enode.link.util.EnodeLog
import io.enode.link.util.KitContext

/**
 * The link screen. Started with a link token (and optionally a built-in polyfill and a URL host
 * override), it runs the link flow in the web view. It ends with RESULT_OK when the redirect URI
 * is reached, otherwise with RESULT_CANCELED and the error code and description as extras.
 */
class LinkKitActivity : FragmentActivity() {
    companion object {
        const val EXTRA_LINK_TOKEN = "io.enode.link.extra.LINK_TOKEN"
        const val EXTRA_POLYFILL = "io.enode.link.extra.POLYFILL"
        const val EXTRA_URL_HOST_OVERRIDE = "io.enode.link.extra.URL_HOST_OVERRIDE"
        const val EXTRA_ERROR_CODE = "io.enode.link.extra.ERROR_CODE"
        const val EXTRA_ERROR_DESCRIPTION = "io.enode.link.extra.ERROR_DESCRIPTION"

        // What BluetoothRemoteGATTServer broadcasts, under the keys it writes.
        private const val ACTION_CHARACTERISTIC_CHANGED = "io.enode.linkkit.intent.gatt-characteristic-changed"
        private const val ACTION_DEVICE_CONNECTED = "io.enode.linkkit.intent.gatt-device-connected"
        private const val ACTION_DEVICE_DISCONNECTED = "io.enode.linkkit.intent.gatt-device-disconnected"
        private const val DATA_DEVICE_ADDRESS = "io.enode.linkkit.intent.data.device-address"
        private const val DATA_SERVICE_UUID = "io.enode.linkkit.intent-data.service-uuid"
        private const val DATA_CHARACTERISTIC_UUID = "io.enode.linkkit.intent.data.characteristic-uuid"
        private const val DATA_CHARACTERISTIC_VALUE = "io.enode.linkkit.intent.data.characteristic-value"
    }

    /**
     * Made with the activity, before it is started, as KitContext's permission launcher requires.
     */
    private val kitContext = KitContext(this)
    private var isServiceBound = false

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            kitContext.bluetoothService = (service as BluetoothService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            kitContext.bluetoothService = null
        }
    }

    /**
     * Hands GATT events to the page, on the broadcast's action as the channel.
     */
    private val gattEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            val address = intent.getStringExtra(DATA_DEVICE_ADDRESS).orEmpty()
            val event = if (action == ACTION_CHARACTERISTIC_CHANGED) {
                CharacteristicDataEvent(
                    address = address,
                    serviceUUID = intent.getStringExtra(DATA_SERVICE_UUID).orEmpty(),
                    characteristicUUID = intent.getStringExtra(DATA_CHARACTERISTIC_UUID).orEmpty(),
                    hex = intent.getStringExtra(DATA_CHARACTERISTIC_VALUE).orEmpty()
                )
            } else {
                ConnectionEvent(address)
            }
            kitContext.linkKitWebViewClient.resolve(action, event.serialize())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val token = intent.getStringExtra(EXTRA_LINK_TOKEN)
            ?: return finishWithError(ErrorCodes.missingLinkToken, "No link token was given")
        val tokenData = LinkTokenData.fromBase64(token)
            ?: return finishWithError(ErrorCodes.malformedLinkToken, "The link token could not be decoded")
        EnodeLog.initialize(tokenData.baseUrl, tokenData.state)

        try {
            setContentView(R.layout.activity_linkkit)
        } catch (e: Exception) {
            // Inflating the layout's WebViews fails when no WebView is installed.
            EnodeLog.e("Failed to create the WebView", e)
            return finishWithError(ErrorCodes.webViewNotInstalled, e.message ?: "WebView is not installed")
        }

        isServiceBound = bindService(Intent(this, BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        LocalBroadcastManager.getInstance(this).registerReceiver(gattEventReceiver, IntentFilter().apply {
            addAction(ACTION_CHARACTERISTIC_CHANGED)
            addAction(ACTION_DEVICE_CONNECTED)
            addAction(ACTION_DEVICE_DISCONNECTED)
        })

        kitContext.urlHostOverride = intent.getStringExtra(EXTRA_URL_HOST_OVERRIDE)
        kitContext.linkKitWebViewClient.configurePolyfill(intent.getStringExtra(EXTRA_POLYFILL))
        kitContext.linkKitWebViewClient.configureLinkRedirectUri(tokenData.urlData.redirectUri) {
            setResult(RESULT_OK)
            finish()
        }
        kitContext.linkKitWebViewClient.initWebView(kitContext.getSanitizedUrl(tokenData.urlData.linkUrl)) { error, errorDescription ->
            finishWithError(error, errorDescription)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (kitContext.isDisplayingExternalContent) {
            // Back closes the external content the way its close button does.
            findViewById<View>(R.id.linkkitClose)?.performClick()
        } else {
            finishWithError(ErrorCodes.cancelledByUser, "The user closed the link screen")
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gattEventReceiver)
        if (isServiceBound) {
            unbindService(serviceConnection)
            isServiceBound = false
        }
        OAuthWebViewClient.removeListener(kitContext.linkKitWebViewClient)
        EnodeLog.flushImmediate()
        super.onDestroy()
    }

    private fun finishWithError(code: String, description: String) {
        setResult(
            RESULT_CANCELED,
            Intent().putExtra(EXTRA_ERROR_CODE, code).putExtra(EXTRA_ERROR_DESCRIPTION, description)
        )
        finish()
    }
}
