package com.solrerix.domain.core.config.api

import com.solrerix.domain.core.config.model.ExternalConfig

interface ISaveManuallyDefinedConfigUC {
    /** Sets a config by hand (debug builds only read it); null removes it. */
    suspend operator fun invoke(config: ExternalConfig?)
}
