package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The config hosts: `GET /android/{file}.crt` answers the remote config sealed as the config protocol
 * wants it (Base64 lines in PEM-style armour of a 12-byte nonce + AES/GCM ciphertext and tag; AES-256 key = SHA-256
 * of the passphrase shared with the app). The config's API endpoints point back at the host the
 * request came to; [features] and [top] hold what tests change.
 */
class ConfigArea : Area {
    /** The "features" section served (mutable: tests switch features here). */
    val features: JsonObject = defaultFeatures()

    /** Extra top-level config keys (override the computed ones). */
    val top = JsonObject()

    /** Config files served so far, by file name. */
    val fetched: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/android/{file}") { req ->
            val file = req.pathParams.getValue("file")
            val variant = file.substringBefore('.').removeSuffix("_test")
            if (!file.endsWith(".crt") || variant !in VARIANTS) return@get Response.error(404, "no config $file")
            fetched += file
            val host = req.header("host") ?: "127.0.0.1:${server.port}"
            val plain = JsonObject().apply { add("config", config(host, variant, file.contains("_test"))) }.toString()
            Response.text(seal(plain), contentType = "application/x-x509-ca-cert")
        }
    }

    fun config(host: String, variant: String, testApi: Boolean): JsonObject = JsonObject().apply {
        val base = "http://$host/"
        addProperty("request_timeout", 30_000)
        add("config_url", JsonArray().apply { add("${base}android/${variant}.crt") })
        add("update_v2", JsonArray().apply { add("${base}update/android.json") })
        add("apiEndpoints", JsonArray().apply {
            API_SERVERS.forEach { name ->
                add(JsonObject().apply {
                    addProperty("serverName", name)
                    addProperty("_scheme", "http")
                    add("hosts", JsonArray().apply { add(JsonObject().apply { addProperty("url", host) }) })
                    addProperty("checkApiState", true)
                })
            }
        })
        add("zalvovikEndpoints", JsonArray().apply { add("${base}pcapi/") })
        addProperty("info_pages", "${base}info/")
        addProperty("static_url", "${base}static/")
        addProperty("domain_url", base)
        addProperty("stats_page", "${base}stats/")
        addProperty("casino_url", "${base}casino/")
        addProperty("defaultScopeMarket", if (testApi) "test" else "main")
        add("features", features.deepCopy())
        top.entrySet().forEach { (k, v) -> add(k, v) }
    }

    companion object {
        const val PASSPHRASE = "meldalor-remote-config-v1"

        /** Config file names (without `_test` and `.crt`), as the app's URL lists name them. */
        val VARIANTS = setOf("ubc", "fgc", "bkc", "kzc", "cyc", "fbc", "pbc", "byc", "grc")

        /** The API servers the app asks the load balancer for. */
        val API_SERVERS = listOf("clientsapi", "line", "common", "cms", "push", "analytics")

        fun seal(plain: String): String {
            val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.toByteArray()), "AES")
            val iv = ByteArray(12).also(SecureRandom()::nextBytes)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
            val body = Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(iv + cipher.doFinal(plain.toByteArray()))
            return "-----BEGIN CONFIG-----\n$body\n-----END CONFIG-----\n"
        }

        private fun defaultFeatures() = JsonObject().apply {
            addProperty("couponSell", true)
            add("access_denied", JsonObject().apply { addProperty("enabled", false) })
            add("access_denied_for_builds", JsonObject().apply { add("build_numbers", JsonArray()) })
            add("offers", JsonObject().apply { addProperty("enabled", true); addProperty("offerVersionUpdate", 30) })
            add("fan_themes", JsonArray())
            add("splash", JsonObject().apply { add("screens", JsonArray()) })
            add("custom_splash", JsonObject().apply { addProperty("enabled", false) })
            add("casino", JsonObject().apply { addProperty("enabled", true); addProperty("freespinsEnabled", true) })
            add("all_page_footer", JsonObject().apply { addProperty("enabled", false); add("type", JsonPrimitive("default")) })
        }
    }
}
