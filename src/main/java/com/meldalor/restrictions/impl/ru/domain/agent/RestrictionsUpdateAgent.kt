package com.meldalor.restrictions.impl.ru.domain.agent

import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor
import com.meldalor.ident.commons.rubettery.domain.VerificationData
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.api.domain.agent.IRestrictionsUpdateAgent
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

/**
 * Keeps the verification controller's process status in step with the session, the profile and
 * the known processes; clears it on sign-out.
 */
class RestrictionsUpdateAgent @Inject constructor(
    private val verificationStatusExtractor: IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>,
    private val verificationController: IVerificationController<VerificationStatus, VerificationProcessStatus>
) : IRestrictionsUpdateAgent {

    /**
     * Each change of the three re-extracts the status; a newer change drops an extraction still
     * waiting for the server. Without a session the status is cleared.
     */
    override fun verificationStatusUpdates(
        rxSessionInfo: Observable<Optional<SessionInfo>>,
        rxProfile: Observable<Optional<UserProfile>>
    ): Completable = Observables
        .combineLatest(rxSessionInfo, rxProfile, verificationController.watcher.rxProcessBriefStates)
        .switchMap { (sessionInfo, profile, processBriefStates) ->
            val data = verificationStatusExtractor.extractVerificationData(sessionInfo.toNullable(), profile.toNullable())
            if (data == null) {
                Observable.fromCallable { verificationController.consumer.acceptVerificationProcessStatus(null) }
            } else {
                verificationStatusExtractor.extractVerificationProcessStatus(data, processBriefStates)
                    .doOnSuccess { verificationController.consumer.acceptVerificationProcessStatus(it) }
                    .toObservable()
            }
        }
        .ignoreElements()

    override fun loadProcessStateInfo(): Completable =
        verificationController.updater.loadProcessStateInfo().ignoreElement()

    override fun notifyOnSignOut() {
        verificationController.consumer.acceptVerificationProcessStatus(null)
        verificationController.consumer.acceptProcessStates(emptyList())
    }
}
