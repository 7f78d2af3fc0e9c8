/*
 * Answers for the session when requests run before one exists. The nullable getters return null,
 * and the OrFail getters throw IllegalStateException through error(). Saving credentials is
 * ignored, and relogin yields an Error without any network call.
 */
package com.meldalor.core.session.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.session.api.domain.ICredentials
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import io.reactivex.Single

/** Session proxy for requests made before any session exists (the login process): no session, no credentials. */
internal class EmptySessionNetworkingProxy : ISessionNetworkingProxy {
    override val fsid: String? get() = null
    override val fsidOrFail: String get() = error("No session")
    override val clientId: Long? get() = null
    override val clientIdOrFail: Long get() = error("No session")
    override val credentials: ICredentials? get() = null
    override val lastSignInMillis: Long? get() = null

    /**
     * Does nothing, so credentials passed in during login are not kept by this proxy.
     */
    override fun saveCredentials(clientId: Long, password: CharArray) = Unit

    override fun relogin(clientId: String, password: CharArray): Single<FallibleInstance<Unit>> =
        Single.just(FallibleInstance.Error(ErrorData.fromException(IllegalStateException("No session"))))
}
