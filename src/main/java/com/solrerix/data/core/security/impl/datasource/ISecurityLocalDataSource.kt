/*
 * Persists the device's root and emulator result. A read with nothing usable gives an empty
 * Optional.
 */
package com.solrerix.data.core.security.impl.datasource

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.core.security.model.SecurityInfo

internal interface ISecurityLocalDataSource {
    suspend fun saveSecurityInfo(securityInfo: SecurityInfo)

    suspend fun getSecurityInfo(): Optional<SecurityInfo>
}
