package stub.server

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StubServerTest {
    private fun get(url: String): Pair<Int, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        val code = c.responseCode
        val body = (if (code < 400) c.inputStream else c.errorStream).readBytes().toString(Charsets.UTF_8)
        return code to body
    }

    @Test
    fun startsOnAFreeLocalPortAndAnswersItsRoutesAndUnknownPaths() {
        StubServer().start().use { server ->
            assertTrue(server.port > 0)
            val (code, body) = get(server.baseUrl + "ping")
            assertEquals(200, code)
            assertTrue(body, body.contains("\"ok\":true"))
            assertEquals(404, get(server.baseUrl + "no/such/path").first)
            assertEquals(listOf("GET /ping", "GET /no/such/path"), server.log)
        }
    }
}
