/*
 * Turns a Base64 link state of the form userId@clientId:token into LinkTokenStateData and
 * URL-decodes the userId. fromLinkState logs any failure and returns null, for example on bad
 * Base64 or a wrong separator count.
 */
package io.enode.link.model

import android.net.Uri
import android.util.Base64
import androidx.annotation.Keep
import io.enode.link.util.EnodeLog
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LinkTokenStateData(val userId: String = "", val clientId: String = "", val token: String = "") {
    companion object {
        fun fromLinkState(encodedLinkState: String): LinkTokenStateData? {
            return try {
                val decodedLinkState = Base64.decode(encodedLinkState, Base64.DEFAULT).let {
                    String(it)
                }

                val decodedSplit = decodedLinkState.split("@")
                // The decoded text must contain exactly one '@'. With none or several, the split
                // size is not 2, and the catch returns null.
                if (decodedSplit.size != 2) {
                    throw IllegalStateException("Invalid LinkState: LinkState contained more than one '@' character")
                }

                // The second part of the decoded string should have clientId and token, separated by a colon
                val clientIdAndTokenSplit = decodedSplit.last().split(":")

                // Neither clientId nor token may contain ':'. For example, "c1:t:x" splits into
                // three parts and is rejected.
                if (clientIdAndTokenSplit.size != 2) {
                    throw IllegalStateException("Invalid LinkState: LinkState contained more than one ':' character")
                }

                // URL decode the userId string
                val userId = Uri.decode(decodedSplit.first())
                val clientId = clientIdAndTokenSplit.first()
                val token = clientIdAndTokenSplit.last()

                return LinkTokenStateData(userId, clientId, token)
            } catch (exception: Exception) {
                EnodeLog.e("Failed to extract UserId & ClientId from LinkTokenData", exception)
                null
            }
        }
    }
}
