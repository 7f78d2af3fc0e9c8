/*
 * Drives a LiveData flag for a quotes-count bubble from onboarding state. The bubble is shown only
 * when the onboarding info says so and the variant is PARIBET_RU. Showing it starts a timer that
 * marks it consumed, which posts false. Every subscription is added to
 * scopesProvider.onClearDisposables.
 */
package com.meldalor.core.sportbook.impl.fon.bubble

import androidx.lifecycle.MutableLiveData

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.sportbook.api.bubble.IQuotesCountBubbleVMDelegate
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint

import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class QuotesCountBubbleVMDelegate @Inject constructor(
    private val appMetaInfo: IAppMetaInfo,
    private val scopesProvider: IScopesProvider,
    private val onboardingController: IOnboardingController
) : IQuotesCountBubbleVMDelegate {

    private companion object {
        const val TIME_FOR_CONSUME = 10L
    }

    /**
     * Written with postValue from subscriptions, and it holds no value until a calculation or
     * disable runs.
     */
    override val isQuotesCountBubbleEnabled: MutableLiveData<Boolean> = MutableLiveData()

    override fun setQuotesCountBubbleDisabled() {
        // Hides the bubble without marking the onboarding as consumed, so a later calculation may
        // show it again.
        isQuotesCountBubbleEnabled.postValue(false)
    }

    override fun calculateQuotesCountBubbleState(key: String) {
        // Each emission re-evaluates the flag, so every emission that allows showing starts
        // another timer.
        onboardingController.getOnboardingInfoAsStream(
            key,
            OnboardingConstraint(
                appVersionConstraint = OnboardingConstraint.AppVersionConstraint(64701, false)
            )
        ).subscribe { onboardingInfo ->
            if (onboardingInfo.shouldBeShownToUser && appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
                isQuotesCountBubbleEnabled.postValue(true)
                startTimerForQuotesCountBubble(key)
            } else {
                isQuotesCountBubbleEnabled.postValue(false)
            }
        }.addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Posts false only after the consumed mark completes.
     */
    override fun consumeQuotesCountBubble(key: String) {
        onboardingController.markOnboardingAsConsumed(key)
            .subscribe {
                isQuotesCountBubbleEnabled.postValue(false)
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    // Marks the bubble as consumed once it has been shown for TIME_FOR_CONSUME seconds.
    private fun startTimerForQuotesCountBubble(key: String) {
        // The timer is disposed along with the other subscriptions, so clearing them within ten
        // seconds leaves the key unconsumed.
        Single.timer(TIME_FOR_CONSUME, TimeUnit.SECONDS)
            .subscribeBy(
                onSuccess = {
                    consumeQuotesCountBubble(key)
                }
            )
            .addTo(scopesProvider.onClearDisposables)
    }
}
