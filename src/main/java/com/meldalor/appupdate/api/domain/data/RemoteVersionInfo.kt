package com.meldalor.appupdate.api.domain.data

/** The update server's answer for the running build. */
data class RemoteVersionInfo(
    val versionCode: Int,
    val url: String?,
    val urlType: AppUpdateUrlType?,
    val coverage: Float,
    val releaseNotes: List<String>,
    val updateType: AppUpdateType?,
    val unsupportedVersionCodes: List<Int>,
)
