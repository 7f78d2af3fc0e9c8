/*
 * Serializable root and emulator flags. The security check fails when either one is set.
 */
package com.solrerix.domain.core.security.model

import kotlinx.serialization.Serializable

@Serializable
data class SecurityInfo (
    val isRoot: Boolean,
    val isEmulator: Boolean
) {
    fun isSecurityCheckFailed(): Boolean {
        return isRoot || isEmulator
    }
}
