/*
 * Contract for reading the current security info as a suspending call.
 */
package com.solrerix.domain.core.security.api

import com.solrerix.domain.core.security.model.SecurityInfo

interface IGetSecurityInfoUC {
    suspend operator fun invoke(): SecurityInfo
}
