/*
 * Contract for session persistence: it saves basic session info, exposes it as a current value and
 * as an optional stream, and holds the last sign-in time and an auth process id.
 */
package com.meldalor.core.session.impl.fon.domain.storage

import com.solrerix.core.common.data.Optional
import com.meldalor.core.session.api.domain.data.BasicSessionInfo
import io.reactivex.Observable

interface ISessionInfoStorage {
    fun saveBasicSessionInfo(info: BasicSessionInfo?)
    val lastSignInMillis: Long?
    val rxBasicSessionInfo: Observable<Optional<BasicSessionInfo>>
    val basicSessionInfo: BasicSessionInfo?
    val authProcessID: String?
}
