// Stand-in for Firebase Performance Monitoring's URL connection wrapper (firebase-perf needs
// firebase-config, which is not served): the connection is handed back as it is, unmeasured.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
