package com.solrerix.domain.core.config.api

import com.solrerix.domain.core.config.model.ExternalConfig

interface IGetExternalConfigUC {
    /** The remote config as last loaded, null when none was loaded yet. */
    suspend operator fun invoke(): ExternalConfig?
}
