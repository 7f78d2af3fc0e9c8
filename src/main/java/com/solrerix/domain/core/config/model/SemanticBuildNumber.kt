/*
 * Pairs the current build number with an optional previous one.
 */
package com.solrerix.domain.core.config.model

data class SemanticBuildNumber(
    val previous: Int?,
    val current: Int,
)
