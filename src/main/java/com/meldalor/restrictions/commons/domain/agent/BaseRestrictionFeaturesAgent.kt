/*
 * Reports whether betting is restricted: false while signed out, otherwise whether the bet
 * restriction list is non-empty, with repeated values dropped.
 */
package com.meldalor.restrictions.commons.domain.agent

import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.restrictions.api.domain.agent.IRestrictionFeaturesAgent
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import io.reactivex.Observable

abstract class BaseRestrictionFeaturesAgent(
    sessionWatcher: ISessionController.Watcher,
    private val restrictionWatcher: IRestrictionsController.Watcher,
) : IRestrictionFeaturesAgent {

    /**
     * switchMap drops the restriction stream on each sign-in change, so sign-out yields false at
     * once even if two restrictions were active.
     */
    override val rxIsBettingRestricted: Observable<Boolean> = sessionWatcher.rxIsSignedIn
        .switchMap { signedIn ->
            if (!signedIn) Observable.just(false)
            else restrictionWatcher.rxBetRestrictions.map { it.isNotEmpty() }
        }
        .distinctUntilChanged()
}
