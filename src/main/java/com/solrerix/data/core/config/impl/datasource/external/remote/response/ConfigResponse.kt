/*
 * Serializable JSON wrapper whose single config field holds the ExternalConfigDto payload.
 */
package com.solrerix.data.core.config.impl.datasource.external.remote.response

import com.solrerix.data.core.config.impl.datasource.external.data.ExternalConfigDto
import kotlinx.serialization.Serializable

@Serializable
data class ConfigResponse(
    val config: ExternalConfigDto
)
