/*
 * Declares optional callbacks notifying listeners when an OAuth capture starts, finishes or is
 * cancelled.
 */
package io.enode.link.ui

import io.enode.link.model.OAuthCaptureConfig

interface OAuthCaptureListener {
    fun onOAuthCaptureStarted(config: OAuthCaptureConfig) {}

    fun onOAuthCaptureFinished(returnUrl: String) {}

    fun onOAuthCaptureCancelled(error: OAuthWebViewClient.OAuthCaptureError) {}
}
