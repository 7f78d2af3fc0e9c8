/*
 * Checks that ConfigDecryptor.decryptConfig returns null for input it cannot open. The test tries
 * two inputs: a sealed file fetched from the server with one line reversed, and plain unsealed
 * JSON.
 */
package com.meldalor.core.config

import com.meldalor.core.config.impl.fon.network.internal.ConfigDecryptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ConfigDecryptorTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    private fun fetch(path: String): String =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path).build()).execute().body!!.string()

    @Test
    fun givesNullForTextThatIsNotSealedWithTheConfigKey() {
        val sealed = fetch("android/bkc_test.crt")
        val lines = sealed.trimEnd().lines().toMutableList()
        // The second-to-last line after trailing whitespace is trimmed. Reversing it keeps its
        // characters but breaks the sealed content.
        val last = lines.size - 2
        lines[last] = lines[last].reversed()
        assertNull(ConfigDecryptor.decryptConfig(lines.joinToString("\n")))
        assertNull(ConfigDecryptor.decryptConfig("{\"config\":{}}"))
    }
}
