/*
 * Holds the activity-scoped state for the link flow: views found lazily in the activity layout,
 * the web view clients, an optional Bluetooth service and a URL host override. Permission requests
 * from many callers are queued and served by one activity-result launcher, so callers that arrive
 * during a pending request share its result. External URLs load into a second web view that slides
 * in over the main one and is wiped when closed. URLs are rewritten to the override host only when
 * shouldOverrideUrlHost accepts them.
 */
package io.enode.link.util

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.transition.Slide
import androidx.transition.TransitionManager
import io.enode.link.R
import io.enode.link.ble.BluetoothService
import io.enode.link.ui.ExternalWebViewClient
import io.enode.link.ui.LinkKitWebViewClient
import io.enode.link.ui.OAuthWebViewClient
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class KitContext(
   val activity: FragmentActivity
) {
   /**
    * When non-blank, getSanitizedUrl swaps the host of accepted URLs for this value.
    */
   var urlHostOverride: String? = null
   var bluetoothService: BluetoothService? = null
   /**
    * Written only by setExternalWebViewEnabled, so it mirrors whether the external panel is shown.
    */
   var isDisplayingExternalContent = false
      private set


   // WebView handling
   internal val linkKitWebViewClient = LinkKitWebViewClient(this)
   val oauthWebViewClient = OAuthWebViewClient(this)
   private val externalWebViewClient: ExternalWebViewClient by lazy { ExternalWebViewClient(this) }

   /**
    * Views are looked up on first access, so they must not be touched before the activity has set
    * its content view.
    */
   val rootLayout: ConstraintLayout by lazy { activity.findViewById(R.id.rootLayout) }
   val linkKitWebView: WebView by lazy { activity.findViewById(R.id.linkkitWebView) }
   val externalWebView: WebView by lazy { activity.findViewById(R.id.externalWebView) }
   private val externalContentLayout: ConstraintLayout by lazy { activity.findViewById(R.id.externalContentLayout) }

   val toolbarTextView: TextView by lazy { activity.findViewById(R.id.linkkitToolbarTitle) }
   private val toolbarCloseBtn: ImageView by lazy { activity.findViewById(R.id.linkkitClose) }

   // Permission handling
   private var permissionCheckInProgress = false
   private val permissionQueue: Queue<PermissionQueueJob> = ConcurrentLinkedQueue()
   /**
    * The activity-result API requires registration before the activity reaches STARTED, so this
    * object must be built early in the activity's lifecycle.
    */
   private val permissionsResultLauncher = activity.registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions()
   ) { permissions ->
      val missingPermissions = hashMapOf<String, Boolean>()

      // The grant is all or nothing: if BLUETOOTH_SCAN is granted but ACCESS_FINE_LOCATION is
      // denied, the denied entry lands in the map and every queued callback receives false.
      permissions.entries.forEach {
         if (!it.value) {
            EnodeLog.e("$LOG_PREFIX Required permission was not granted: '${it.key}'")
         }
         if (!it.value) {
            missingPermissions[it.key] = it.value
         }
      }

      val isGranted = missingPermissions.isEmpty()

      // Uses the same lock as requestPermissions; clearing the queue and resetting the flag lets
      // the next request launch a fresh dialog.
      synchronized(this) {
         permissionQueue.forEach {
            it.callback.invoke(isGranted)
         }
         permissionQueue.clear()
         permissionCheckInProgress = false
      }
   }

   /**
    * Location is checked first, so with both location and Bluetooth off only
    * error_location_unavailable is thrown. Either the GPS or the network provider is enough, and a
    * missing LocationManager counts as disabled.
    */
   fun checkBLEHardwareState() {
      val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
      val locationServicesEnabled = locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))

      EnodeLog.i("$LOG_PREFIX Location services enabled: $locationServicesEnabled")

      if (!locationServicesEnabled) {
         throw Exception("error_location_unavailable")
      }

      val bluetoothManager = ContextCompat.getSystemService(activity, BluetoothManager::class.java)
      val bluetoothAdapter = bluetoothManager?.adapter
      val bluetoothAvailable = bluetoothAdapter?.isEnabled ?: false

      EnodeLog.i("$LOG_PREFIX Bluetooth enabled: $bluetoothAvailable")

      if (!bluetoothAvailable) {
         throw Exception("error_bluetooth_unavailable")
      }
   }

   /**
    * Throws until bluetoothService has been assigned.
    */
   @Throws(Exception::class)
   fun getBLEService(): BluetoothService =
      bluetoothService ?: throw Exception("Bluetooth Service not initialized")

   fun getSanitizedUrl(originalUrl: String): String {
      var url = originalUrl
      try {
         if (shouldOverrideUrlHost(originalUrl)) {
            val urlDomain = Uri.parse(originalUrl).host ?: ""
            val hostOverride = urlHostOverride ?: ""
            url = originalUrl.replace(urlDomain, hostOverride)
         }

      } catch (ignored: Exception) { }

      return url
   }

   /**
    * Runs on the UI thread because WebView calls must be made there. JavaScript is off for
    * external pages, and the close button hides the panel again.
    */
   fun loadExternalUrl(url: String) {
      activity.runOnUiThread {
         externalWebView.webViewClient = externalWebViewClient
         externalWebView.settings.javaScriptEnabled = false
         externalWebView.loadUrl(url)
         setExternalWebViewEnabled(true, onCloseBtnClick = { setExternalWebViewEnabled(enable = false) })
      }
   }

   fun requestPermissions(callback: (isGranted: Boolean) -> Unit) {
      var permissions = arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
      // From Android 12 the legacy BLUETOOTH permission is replaced by the runtime BLUETOOTH_SCAN
      // and BLUETOOTH_CONNECT permissions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         permissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
      }

      // The job is always queued, so every caller's callback runs once the pending
      // permission request completes, even if a request is already in progress
      synchronized(this) {
         permissionQueue.add(PermissionQueueJob(callback))
         if (!permissionCheckInProgress) {
            permissionCheckInProgress = true
            permissionsResultLauncher.launch(permissions)
         }
      }
   }

   fun setExternalWebViewEnabled(
      enable: Boolean,
      onCloseBtnClick: ((View) -> Unit)? = null
   ) {
      // Clearing cache, history and form data and loading the blank page keeps the previous page
      // from reappearing the next time the panel opens.
      if (!enable) {
         externalWebView.stopLoading()
         externalWebView.clearCache(true)
         externalWebView.clearHistory()
         externalWebView.clearFormData()
         externalWebView.loadUrl(ExternalWebViewClient.BLANK_PAGE_URL)
      }

      val visibility = if (enable) View.VISIBLE else View.GONE
      val btnClickHandler = if (enable) onCloseBtnClick else null

      val transition = Slide(Gravity.BOTTOM).apply {
         setDuration(250)
      }
      transition.addTarget(externalContentLayout)
      // A failed transition is swallowed so the visibility and listener changes below still apply.
      try {
         TransitionManager.beginDelayedTransition(externalContentLayout.parent as ViewGroup, transition)
      } catch (ignored: Throwable) {}

      externalContentLayout.visibility = visibility
      // On disable the listener is set to null, so the close button does nothing while the panel
      // is hidden.
      toolbarCloseBtn.setOnClickListener(btnClickHandler?.let { handler -> View.OnClickListener { view -> handler(view) } })

      isDisplayingExternalContent = enable
   }

   fun shouldOverrideUrlHost(url: String): Boolean {
      try {
         urlHostOverride?.let {
            if (it.isBlank()) return false

            // The URL has to contain a *.link.enode.com host
            val regex = Regex("([a-z0-9]*)(\\.link\\.enode\\.com)")
            val knownUrlMatch = regex.containsMatchIn(url)

            val urlDomain = Uri.parse(url).host
            Log.e("", "Host: $urlDomain - hostOverride == $it - match == $knownUrlMatch")

            return !urlDomain.isNullOrBlank() && it.isNotBlank() && knownUrlMatch
         }
      } catch (ignored: Exception) {
      }

      return false
   }

   /**
    * Wraps one caller's callback while it waits in permissionQueue.
    */
   @Keep
   data class PermissionQueueJob(
      val callback: (isGranted: Boolean) -> Unit
   )

   companion object {
      private const val LOG_PREFIX = "[KitContext]"
      private const val URL_HOST_REGEX = "/([a-z0-9]*)(\\.link\\.enode\\.com)/gm"
   }
}
