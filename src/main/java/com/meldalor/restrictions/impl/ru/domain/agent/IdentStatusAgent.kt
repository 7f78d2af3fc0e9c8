/*
 * Produces a stream of the call-to-action text and status description shown for the user's
 * identification state. It combines the verification process status with the current locale. Each
 * distinct locale first runs the actual-status fetch, and only when that completes does the locale
 * reach combineLatest. As a result, descriptions are looked up after that fetch for the current
 * language. The locale value itself is ignored; it only acts as a trigger.
 */
package com.meldalor.restrictions.impl.ru.domain.agent

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription
import com.meldalor.restrictions.api.fon.domain.controller.IIdentStatusAgent
import com.meldalor.restrictions.api.fon.domain.data.IdentStatusBundle
import com.meldalor.restrictions.impl.ru.R
import io.reactivex.Observable
import javax.inject.Inject

/**
 * @see IIdentStatusAgent
 */
internal class IdentStatusAgent @Inject constructor(
    verificationWatcher: IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>,
    verificationContentDataSource: IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>,
    localeManager: ILocaleManager
) : IIdentStatusAgent {

    /**
     * Nothing is emitted until the watcher has emitted and the first fetch has completed.
     * switchMap abandons a pending fetch when the locale changes again. A failing fetch terminates
     * the whole combined stream with its error.
     */
    override val rxVerificationStatusBundle: Observable<Optional<IdentStatusBundle>> =
        Observable.combineLatest(
            verificationWatcher.rxVerificationProcessStatus,
            localeManager
                .rxLocale
                .distinctUntilChanged()
                .switchMap { locale ->
                    // Refresh the verification status on every locale change
                    verificationContentDataSource
                        .getActualVerificationStatus()
                        .andThen(Observable.just(locale))
                }
        ) { rxVerificationProcessStatus, _ ->
            val verificationProcessStatus = rxVerificationProcessStatus.toNullable()
            // Null when no process status is known; otherwise the description is looked up by the
            // user status.
            val verificationProcessStatusDescription =
                verificationProcessStatus
                    ?.userStatus
                    ?.let(verificationContentDataSource::getVerificationStatusDescription)
            // A null status matches neither None nor BasicFull, so it falls to the else branch and
            // also offers full identification.
            val title = when (verificationProcessStatus?.userStatus) {
                VerificationStatus.None ->
                    IStringVO.Resource(R.string.action_verificate)

                // A fully verified user gets no action text.
                VerificationStatus.BasicFull ->
                    null

                else ->
                    IStringVO.Resource(R.string.action_go_to_full_ident)
            }
            // Re-emitted on every watcher or locale emission, even if the resulting content is
            // unchanged.
            IdentStatusBundle(
                proceedText = title,
                description = verificationProcessStatusDescription
            ).toOptional()
        }
}
