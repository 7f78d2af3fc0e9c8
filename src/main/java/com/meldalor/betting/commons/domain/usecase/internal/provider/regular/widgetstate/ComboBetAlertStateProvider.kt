/*
 * Decides whether the combo-bet alert is visible: coupon bundles are narrowed to combo items, and
 * each new list subscribes to the onboarding stream for one fixed key. The alert is shown only
 * while onboarding says to show it and at least one combo item is present. markAsShown consumes
 * that same key, so the onboarding stream can then turn the alert off.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate

import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IComboBetAlertStateProvider
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint

import io.reactivex.Completable
import io.reactivex.Observable

class ComboBetAlertStateProvider(
        rxCouponItemBundles: Observable<List<CouponItemBundle>>,
        private val onboardingController: IOnboardingController
) : IComboBetAlertStateProvider {

    private companion object {
        private const val FEATURE_ONBOARDING_KEY = "combo_factor_alert_key"
    }

    /**
     * switchMap drops the previous onboarding subscription whenever the bundle list changes, so
     * only the latest combo list is paired with onboarding updates.
     */
    override val rxComboBetAlertIsVisible: Observable<Boolean> = rxCouponItemBundles
            .map { bundles -> bundles.filter { it.couponItem.isCombo } }
            .switchMap { comboCouponItemBundles ->
                onboardingController.getOnboardingInfoAsStream(
                            key = FEATURE_ONBOARDING_KEY,
                            constraint = OnboardingConstraint()
                        )
                        .map { onboardingInfo ->
                            onboardingInfo.shouldBeShownToUser && comboCouponItemBundles.isNotEmpty()
                        }
            }

    override fun markAsShown(): Completable =
            onboardingController.markOnboardingAsConsumed(key = FEATURE_ONBOARDING_KEY)

}
