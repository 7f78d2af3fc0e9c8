package com.meldalor.core.api.appinfo

/**
 * The build number of the installed app and, after an update, the one it was updated from
 * (null on a fresh install).
 */
data class SemanticBuildNumber(
    val previous: Int?,
    val current: Int,
)
