/*
 * Loads the app config from the repository together with the current device info, and either
 * returns it or throws GetAppConfigException. Common errors keep their throwable as the cause;
 * server response errors become a code-and-message text; any other error uses its toString.
 */
package com.solrerix.domain.core.config.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.data.core.config.api.IAppConfigRepository
import com.solrerix.data.device.info.api.IDeviceInfoRepository
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.core.config.model.exception.GetAppConfigException
import javax.inject.Inject

internal class GetAppConfigUC @Inject constructor(
    private val configRepository: IAppConfigRepository,
    private val deviceInfoRepository: IDeviceInfoRepository,
) : IGetAppConfigUC {
    /**
     * Both flags go unchanged to the repository, and device info is fetched again on every call.
     */
    override suspend fun invoke(forceUpdate: Boolean, disallowManualOverride: Boolean): AppConfig {
        return when (
            val config = configRepository.getConfig(
                forceUpdate,
                disallowManualOverride,
                deviceInfoRepository.getDeviceInfo(),
            )
        ) {
            is FResult.Success -> config.data
            is FResult.Error -> when (val error = config.data) {
                is IError.CommonError -> throw GetAppConfigException(error.throwable)
                is IError.ServerResponseError -> {
                    // For example, code 500 with message "Internal" gives "500 Internal".
                    throw GetAppConfigException("${error.errorCode} ${error.errorMessage}")
                }

                else -> throw GetAppConfigException(error.toString())
            }
        }
    }
}
