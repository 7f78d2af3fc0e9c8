/*
 * Contract for a timed session limit: callers observe an optional duration, reset or extend the
 * timer, and mark the GLI session active or inactive.
 */
package com.meldalor.responsiblegaming.api.domain.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable

interface ISessionRestrictionUC {

    fun isSessionExpired(): Boolean

    val rxSessionDurationMillis: Observable<Optional<Long>>

    fun resetSessionTimer(sessionDurationMillis: Long?)

    fun extendSession()

    fun setGliSessionActive(isActive: Boolean)

    fun trackGliSession(): Completable

}
