package io.enode.link

import android.util.Base64

fun base64(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

/** A link token as the backend gives it: the link URL's last segment is the Base64 session. */
fun linkToken(apiBaseUrl: String, redirectUri: String = "enode://link/done"): String {
    val session = base64("""{"linkState":"${base64("u%40x@client:secret")}","apiBaseUrl":"$apiBaseUrl"}""")
    return base64("""{"linkUrl":"https://app.link.enode.com/v1/$session","redirectUri":"$redirectUri"}""")
}
