/*
 * Runs EnodeLog against an HTTPS server on the loopback address that records each log request and
 * answers with a status the test queues beforehand. Setup has keytool make a self-signed key,
 * which serves as the server's key and as the trust for HttpsURLConnection's default socket
 * factory. ship queues a status, forces a flush, waits for the recorded request, then idles the
 * log thread's looper. The tests check the request's path, headers and JSON body, that a 204
 * empties the queue, that entries logged mid-flight wait for the next shipment, and that failed
 * shipments keep their entries.
 */
package io.enode.link.util

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import android.os.HandlerThread
import io.enode.link.base64
import io.enode.link.launchLinkScreen
import io.enode.link.linkToken
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** EnodeLog against a log API on this machine, over HTTPS with a certificate the test makes. */
@RunWith(RobolectricTestRunner::class)
class EnodeLogTest {
    /**
     * One recorded request, with header names lowercased and only the first value of each header
     * kept.
     */
    private class Shipment(val headers: Map<String, String>, val path: String, val body: JsonObject) {
        val messages get() = body["messages"]!!.jsonArray.map { it.jsonObject["msg"]!!.jsonPrimitive.content }
    }

    private lateinit var server: HttpsServer
    /**
     * The handler blocks on take until ship queues a status, so each request gets the status its
     * test chose.
     */
    private val statuses = LinkedBlockingQueue<Int>()
    private val shipments = LinkedBlockingQueue<Shipment>()
    /** What happens in the app while the server holds a shipment's answer back. */
    @Volatile private var duringShipment: () -> Unit = {}

    @Before
    fun startServer() {
        // Only a free name is wanted, so the empty file is removed and keytool creates the
        // keystore itself.
        val keyStoreFile = File.createTempFile("log-api", ".p12").apply { delete() }
        val keytool = ProcessBuilder(
            "${System.getProperty("java.home")}/bin/keytool", "-genkeypair", "-keystore", keyStoreFile.path,
            "-storetype", "PKCS12", "-storepass", "secret", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2"
        ).redirectErrorStream(true).start()
        assertEquals(0, keytool.waitFor())
        val keyStore = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, "secret".toCharArray()) } }
        keyStoreFile.delete()

        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "secret".toCharArray()) }
        // The same keystore is the trust store, so the self-signed certificate is trusted.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, trust.trustManagers, null) }
        // HttpsURLConnection instances made after this use the test context by default.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)

        // Port 0 picks a free port, which launchAgainstServer reads back from server.address.
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            shipments += Shipment(headers, exchange.requestURI.path, Json.parseToJsonElement(body).jsonObject)
            // Runs before the reply is sent, so whatever it logs arrives while the shipment is
            // still in flight.
            duringShipment()
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(statuses.take(), -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun ship(status: Int): Shipment {
        statuses += status
        EnodeLog.flushImmediate()
        // If no request arrives within ten seconds, the test fails.
        val shipment = shipments.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("Nothing was shipped")
        // Lets EnodeLog's thread read the answer before the test logs more.
        val logThread = Thread.getAllStackTraces().keys.single { it.name == "${EnodeLog.javaClass.name}_Thread" }
        shadowOf((logThread as HandlerThread).looper).idle()
        return shipment
    }

    private fun launchAgainstServer() = launchLinkScreen(linkToken(apiBaseUrl = "https://127.0.0.1:${server.address.port}"))

    @Test
    fun shipsTheQueueAsJsonAndEmptiesItOn204() {
        launchAgainstServer()
        EnodeLog.i("link screen shown")

        val first = ship(204)
        assertEquals("/link/logs", first.path)
        assertEquals("Basic ${base64("u%40x@client:secret")}", first.headers["authorization"])
        assertEquals("application/json", first.headers["content-type"])
        assertEquals("android", first.body["platform"]!!.jsonPrimitive.content)
        assertTrue("link screen shown" in first.messages)

        EnodeLog.e("after the shipment", IllegalStateException("boom"))
        // Logs an entry while the second shipment is still waiting for its reply.
        duringShipment = { EnodeLog.i("logged in flight") }
        val second = ship(204)
        duringShipment = {}
        // The first shipment's entry is gone after its 204.
        assertEquals(listOf("after the shipment"), second.messages)
        val message = second.body["messages"]!!.jsonArray.single().jsonObject
        assertEquals("ERROR", message["level"]!!.jsonPrimitive.content)
        assertTrue(message["stackTrace"]!!.jsonPrimitive.content.startsWith("java.lang.IllegalStateException: boom"))
        // What was logged while that shipment was under way goes with the next one.
        assertEquals(listOf("logged in flight"), ship(204).messages)
    }

    @Test
    fun rejectedShipmentsKeepTheQueue() {
        launchAgainstServer()
        EnodeLog.i("first try")
        // A 500 keeps "first try" queued and adds an entry containing "Unable to flush logs", and
        // both go with the retry.
        ship(500)
        val retried = ship(204)
        assertTrue("first try" in retried.messages)
        assertTrue(retried.messages.any { it.contains("Unable to flush logs") })

        EnodeLog.i("unauthorised")
        // A 401 also keeps the entry, but unlike the 500 it adds no flush-failure entry.
        ship(401)
        val afterUnauthorised = ship(204)
        assertEquals(listOf("unauthorised"), afterUnauthorised.messages)
        assertFalse(afterUnauthorised.messages.any { it.contains("Unable to flush logs") })
    }
}
