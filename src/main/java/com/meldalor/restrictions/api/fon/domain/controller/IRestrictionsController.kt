/*
 * Restriction controller split into three facets. Watcher exposes session attributes, session
 * duration and restriction lists as streams. Updater sends self-exclusion and timeout changes and
 * syncs duration. Consumer pushes new session data in.
 */
package com.meldalor.restrictions.api.fon.domain.controller

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.data.SelfExclusionPeriod
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface IRestrictionsController {
    interface Watcher {
        val rxAttributes: Observable<Optional<SessionInfo.Attributes>>
        val rxSessionDurationMillis: Observable<Optional<Long>>
        /**
         * Nullable counterpart of rxSessionDurationMillis for synchronous reads.
         */
        val sessionDurationMillis: Long?

        val rxAllRestrictions: Observable<List<Restriction>>
        val rxDepositRestrictions: Observable<List<Restriction>>
        val rxWithdrawalRestrictions: Observable<List<Restriction>>
        val rxBetRestrictions: Observable<List<Restriction>>
    }

    interface Updater {
        fun setSelfExclusion(period: SelfExclusionPeriod): Single<FallibleInstance<BaseResponse>>
        fun setSelfExclusion(period: SelfExclusionPeriod, reason: String, password: CharArray): Single<FallibleInstance<BaseResponse>>
        /**
         * timeOutSeconds defaults to null, so callers may omit it; what null means is left to the
         * implementing class.
         */
        fun setTimeout(timeOutSeconds: Int? = null): Single<FallibleInstance<BaseResponse>>
        fun syncSessionDuration(): Completable
    }

    interface Consumer {
        /**
         * Both accept methods take nullable values, so a missing session or duration can be passed
         * in as null.
         */
        fun acceptSessionInfo(sessionInfo: SessionInfo?)
        fun acceptSessionDurationMillis(sessionDurationMillis: Long?)
    }

    val watcher: Watcher
    val updater: Updater
    val consumer: Consumer
}
