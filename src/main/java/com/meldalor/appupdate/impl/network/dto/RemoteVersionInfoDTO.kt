/*
 * Holds the remote version payload as Gson reads it through the SerializedName keys; the list and
 * string fields are nullable and come back null when the payload omits them.
 */
package com.meldalor.appupdate.impl.network.dto

import com.google.gson.annotations.SerializedName

data class RemoteVersionInfoDTO(
    @SerializedName("version")
    val versionCode: Int,
    @SerializedName("url")
    val url: String?,
    @SerializedName("url_type")
    val urlType: String?,
    @SerializedName("release_percent")
    val coverage: Float,
    @SerializedName("releaseNotes")
    val releaseNotes: List<String>?,
    @SerializedName("update_status")
    val updateStatus: String?,
    @SerializedName("unsupported_versions")
    val unsupportedVersionCodes: List<Int>?,
)
