package com.solrerix.data.core.security.api

import com.solrerix.domain.core.security.model.SecurityInfo

interface ISecurityRepository {
    /** The device's root and emulator flags: the stored ones, else checked now and stored. */
    suspend fun getSecurityInfo(): SecurityInfo
}
