/*
 * Declares the session calls of the data layer: three sign-ins that differ only in the login
 * identifier, a session-info read and a sign-out. Each answers a Single carrying either the
 * session info or an error.
 */
package com.meldalor.core.session.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.network.dto.SessionInfoDTO
import com.solrerix.domain.core.security.model.SecurityInfo
import io.reactivex.Single

/**
 * The clientsapi session calls: sign in by client id, phone or e-mail, read (and keep alive) the
 * session info, and sign out.
 */
internal interface ISessionDataSource {

    /**
     * The password goes as a char array; authCode and advertInfo may be null.
     */
    fun signInByClientId(
        clientId: Long,
        password: CharArray,
        authCode: String?,
        advertInfo: String?,
        securityInfo: SecurityInfo
    ): Single<FallibleInstance<SessionInfoDTO>>

    fun signInByPhoneNumber(
        phoneNumber: String,
        password: CharArray,
        authCode: String?,
        advertInfo: String?,
        securityInfo: SecurityInfo
    ): Single<FallibleInstance<SessionInfoDTO>>

    fun signInByEmail(
        email: String,
        password: CharArray,
        authCode: String?,
        advertInfo: String?,
        securityInfo: SecurityInfo
    ): Single<FallibleInstance<SessionInfoDTO>>

    /**
     * Needs the client id and fsid that an earlier sign-in returned.
     */
    fun sessionInfo(
        clientId: Long,
        fsid: String,
        securityInfo: SecurityInfo,
        advertInfo: String?
    ): Single<FallibleInstance<SessionInfoDTO>>

    /**
     * Takes the password as well as the session to end, and answers session info too.
     */
    fun signOut(clientId: Long, fsid: String, password: CharArray): Single<FallibleInstance<SessionInfoDTO>>
}
