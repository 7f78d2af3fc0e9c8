// Stand-in for the backend's TLS certificate: the payment SDK asks its anti-fraud service over https at the
// server's own authority (127.0.0.1:PORT for the stand-in), so the stand-in serves TLS as well, with one
// self-signed certificate for IP 127.0.0.1 made at run time (the JDK's keytool) and trusted by this JVM.
package stub.server

import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.conscrypt.Conscrypt

object StubTls {

    private const val PASSWORD = "stub-tls"
    private const val ALIAS = "stub"

    private val dir: File by lazy {
        File(System.getProperty("java.io.tmpdir"), "stub-tls-" + ProcessHandle.current().pid()).apply { mkdirs(); deleteOnExit() }
    }

    /**
     * The key and its self-signed certificate (EC P-256, SAN ip:127.0.0.1), one for every stand-in of the JVM:
     * made once, then read from its file by every class loader (each Robolectric sandbox has its own [StubTls],
     * while the trust it sets is the JVM's).
     */
    private val keyStore: KeyStore by lazy {
        val file = dir.resolve("key.p12").apply { deleteOnExit() }
        if (!file.exists()) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "3650",
                "-keystore", file.path, "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
            ).redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) { "keytool failed: $output" }
        }
        KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
    }

    /**
     * The JVM's default trust (javax.net.ssl.trustStore, which the SDK's OkHttp client reads when it is built) is
     * the stand-in's certificate only; done once, before the first stand-in serves.
     */
    private val trusted: Unit by lazy {
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        store.setCertificateEntry(ALIAS, keyStore.getCertificate(ALIAS))
        val file = dir.resolve("trust.p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        Unit
    }

    fun trust() = trusted

    /**
     * The server side of TLS. Conscrypt's, as the client's under Robolectric: with Conscrypt the first security
     * provider (Robolectric puts it there), the JDK's own TLS fails to start (Conscrypt's EC parameters refuse the
     * JDK's binary-curve groups).
     */
    val context: SSLContext by lazy {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD.toCharArray()) }
        SSLContext.getInstance("TLS", Conscrypt.newProvider()).apply { init(keys.keyManagers, null, null) }
    }
}
