package com.meldalor.core.session.api.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.ICredentials
import io.reactivex.Single

/**
 * What the network layer needs of the session: its ids, the stored credentials, and a way to
 * sign in again when the server has dropped the session.
 */
interface ISessionNetworkingProxy {
    val fsid: String?

    /** The session id, or an exception when signed out. */
    val fsidOrFail: String

    val clientId: Long?

    /** The client id, or an exception when signed out. */
    val clientIdOrFail: Long

    val credentials: ICredentials?

    val lastSignInMillis: Long?

    fun saveCredentials(clientId: Long, password: CharArray)

    fun relogin(clientId: String, password: CharArray): Single<FallibleInstance<Unit>>
}
