package stub.server

/**
 * The app's update server (`update_v2` of the config): `GET /update/android.json?lang=&current_version=`
 * answers the version info for the asking build from the release published in [release]: the build
 * at or above the release is actual; a build in the release's unsupported list must update; any
 * other build gets the release as published (optional or mandatory, with its rollout share).
 * Without a release every build is actual. `GET /update/{file}.apk` serves the release's APK bytes.
 */
class UpdateArea : Area {
    class Release(
        val versionCode: Int,
        val status: String = "optional",
        val urlType: String = "store",
        val releasePercent: Float = 1f,
        val releaseNotes: List<String> = emptyList(),
        val unsupportedVersions: List<Int> = emptyList(),
        val url: String? = null,
    )

    /** The release published now (tests publish one here). */
    @Volatile
    var release: Release? = null

    /** The `current_version` of each request served, in order. */
    val asked: MutableList<Int> = java.util.concurrent.CopyOnWriteArrayList()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/update/android.json") { req ->
            val current = req.param("current_version")?.toIntOrNull()
                ?: return@get Response.error(400, "current_version is required")
            asked += current
            val release = release
            val host = req.header("host") ?: "127.0.0.1:${server.port}"
            Response.json(
                when {
                    release == null || current >= release.versionCode -> mapOf(
                        "version" to current,
                        "update_status" to "actual",
                        "release_percent" to 1f,
                    )
                    else -> mapOf(
                        "version" to release.versionCode,
                        "url" to (release.url ?: "http://$host/update/app-${release.versionCode}.apk"),
                        "url_type" to release.urlType,
                        "release_percent" to release.releasePercent,
                        "releaseNotes" to release.releaseNotes,
                        "update_status" to if (current in release.unsupportedVersions) "mandatory" else release.status,
                        "unsupported_versions" to release.unsupportedVersions,
                    )
                },
            )
        }
        routes.get("/update/{file}") { req ->
            val file = req.pathParams.getValue("file")
            val version = file.removePrefix("app-").removeSuffix(".apk").toIntOrNull()
            if (version == null || version != release?.versionCode) return@get Response.error(404, "no $file")
            Response.bytes("APK $version".toByteArray(), "application/vnd.android.package-archive")
        }
    }
}
