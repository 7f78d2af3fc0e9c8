/*
 * Hands the config, or null, straight to the repository. The function's result type is whatever
 * saveManuallyDefinedConfig returns, since the body is an expression with no declared type.
 */
package com.solrerix.domain.core.config.impl

import com.solrerix.data.core.config.api.IAppConfigRepository
import com.solrerix.domain.core.config.api.ISaveManuallyDefinedConfigUC
import com.solrerix.domain.core.config.model.ExternalConfig
import javax.inject.Inject

internal class SaveManuallyDefinedConfigUC @Inject constructor(
    private val repository: IAppConfigRepository,
) : ISaveManuallyDefinedConfigUC {

    override suspend fun invoke(config: ExternalConfig?) = repository.saveManuallyDefinedConfig(config)
}
