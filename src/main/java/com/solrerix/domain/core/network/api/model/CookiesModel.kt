/*
 * Cookie set for a request: every variant carries sysId, and WithSessionInfo also carries fsid and
 * clientId.
 */
package com.solrerix.domain.core.network.api.model

sealed class CookiesModel(open val sysId: String) {

    data class WithSessionInfo(
        override val sysId: String,
        val fsid: String,
        val clientId: String
    ) : CookiesModel(sysId)

    data class WithoutSessionInfo(override val sysId: String) : CookiesModel(sysId)
}
