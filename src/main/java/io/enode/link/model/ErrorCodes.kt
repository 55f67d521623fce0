/*
 * Error identifiers held as string constants in a companion object marked @Keep, so code shrinking
 * does not strip it.
 */
package io.enode.link.model

import androidx.annotation.Keep

internal class ErrorCodes {
    @Keep
    companion object {
        const val missingLinkToken = "missingLinkToken"
        const val malformedLinkToken = "malformedLinkToken"
        const val cancelledByUser = "cancelledByUser"
        const val webViewNotInstalled = "webViewNotInstalled"
        const val sslError = "sslError"
    }
}
