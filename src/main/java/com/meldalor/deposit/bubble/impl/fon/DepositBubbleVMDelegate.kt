/*
 * Shows a deposit bubble to signed-in users when the onboarding entry for a key is due, but only
 * in the PARIBET_RU app variant, and exposes the result as a LiveData flag. The flow runs from
 * sign-in state to an onboarding lookup, which raises the flag and starts a ten-second timer that
 * consumes the entry and lowers it. Subscriptions are disposed through the scopes provider's
 * destroy or clear containers.
 */
package com.meldalor.deposit.bubble.impl.fon

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.deposit.bubble.api.IDepositBubbleVMDelegate
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DepositBubbleVMDelegate @Inject constructor(
  private val sessionWatcher: ISessionController.Watcher,
  private val appMetaInfo: IAppMetaInfo,
  private val scopesProvider: IScopesProvider,
  private val onboardingController: IOnboardingController,
) : IDepositBubbleVMDelegate {

  override val isShowDepositBubble = MutableLiveData<Boolean>(false)

  override fun depositBubbleShouldShow(key: String) {
    // Each true emission starts its own onboarding check; a false one does nothing, so signing out
    // does not hide the bubble.
    sessionWatcher.rxIsSignedIn.subscribe { isSignedIn ->
      if (isSignedIn) checkDepositBubbleInOnboarding(key)
    }.addTo(scopesProvider.onDestroyDisposable)
  }

  private fun checkDepositBubbleInOnboarding(key: String) {
    onboardingController.getOnboardingInfoAsStream(key, OnboardingConstraint()).subscribe { info ->
      if (appMetaInfo.appVariant == AppVariant.PARIBET_RU && info.shouldBeShownToUser) {
        // postValue can be called from any thread, so it is used inside these Rx callbacks.
        isShowDepositBubble.postValue(true)
        startTimerForOnboardingDepositBubble(key)
      }
    }.addTo(scopesProvider.onDestroyDisposable)
  }

  private fun startTimerForOnboardingDepositBubble(key: String) {
    // If the bubble is shown at second 0, the key is consumed at second 10; disposing
    // onClearDisposables first cancels this, leaving the flag true.
    Single.timer(TIME_FOR_CONSUME, TimeUnit.SECONDS).subscribeBy(
      // Timer errors are ignored; the bubble simply stays shown
      onError = { },
      onSuccess = { consumeDepositBubble(key) }
    ).addTo(scopesProvider.onClearDisposables)
  }

  override fun consumeDepositBubble(key: String) {
    // The variant check is repeated here because outside callers can reach this method directly.
    if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
      onboardingController.markOnboardingAsConsumed(key).subscribe {
        isShowDepositBubble.postValue(false)
      }.addTo(scopesProvider.onClearDisposables)
    }
  }

  private companion object {
    const val TIME_FOR_CONSUME = 10L
  }
}
