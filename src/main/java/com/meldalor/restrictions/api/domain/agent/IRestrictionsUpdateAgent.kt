/*
 * Contract for an agent that keeps verification state current: it reacts to session and profile
 * streams, loads process state on demand, and is told of sign-out.
 */
package com.meldalor.restrictions.api.domain.agent

import com.solrerix.core.common.data.Optional
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.session.api.domain.data.SessionInfo
import io.reactivex.Completable
import io.reactivex.Observable

interface IRestrictionsUpdateAgent {
    fun verificationStatusUpdates(
        rxSessionInfo: Observable<Optional<SessionInfo>>,
        rxProfile: Observable<Optional<UserProfile>>
    ): Completable


    fun loadProcessStateInfo(): Completable

    fun notifyOnSignOut()
}
