package com.solrerix.data.core.config.impl.datasource.internal.data

import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.core.config.model.AppVariant
import com.solrerix.domain.core.config.model.DistributionChannel
import com.solrerix.domain.core.config.model.SemanticBuildNumber

/**
 * The settings fixed in the build, and the addresses the remote config is first loaded from.
 */
data class InternalConfig(
    val isDebug: Boolean,
    val isRunningTestApi: Boolean,
    val appVariant: AppVariant,
    val distributionChannel: DistributionChannel,
    val applicationId: String,
    val versionName: String,
    val semanticBuildNumber: SemanticBuildNumber,
    val isTablet: Boolean,
    val isDeveloperOnlyBuild: Boolean,
    val shouldUseGeoBlockOnDebug: Boolean,
    val userAgentAppName: String,
    val supportedLocales: List<String>,
    val isRootDeviceEnabled: Boolean,
    val isEmulatorEnabled: Boolean,
    val defaultCountriesIso: List<String>,
    val httpAuthCredentials: AppConfig.HttpAuthCredentials,
    val configUrls: List<String>,
    val requestTimeoutMillis: Long,
)
