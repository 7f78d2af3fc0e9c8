package com.meldalor.appupdate.api.domain.data

/** What the drawer's update item shows in debug builds: this device's coverage and the remote info. */
data class AppUpdateDebugInfo(
    val coverageValue: Float?,
    val currentVersion: Int?,
    val remoteVersionCode: Int?,
    val remoteCoverage: Float?,
    val remoteTimeShow: Boolean?,
    val remoteUrl: String?,
    val isDebugEnabled: Boolean = false,
)
