/*
 * Closed set of four startup outcomes; only Success carries config and a geo-access result, Error
 * carries ErrorData, and the two objects carry nothing.
 */
package com.meldalor.splash.commons.fon.ui.vo

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.geoblock.api.domain.data.GeoAccessCheckResult

sealed class StartupResult {

    class Success(val config: ConfigDTO, val geoAccessCheckResult: GeoAccessCheckResult) : StartupResult()

    object SecurityCheckFailed : StartupResult()

    class Error(val error: ErrorData) : StartupResult()

    object ConfigNotFound : StartupResult()
}
