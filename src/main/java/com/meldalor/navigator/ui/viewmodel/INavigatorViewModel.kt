/*
 * Declares the navigator view model contract. It combines worker behaviour with several feature
 * delegate contracts, and adds LiveData streams for bet selling, transfer info, locale and
 * onboarding payload. It also adds commands for chat lifecycle, sign-out, coupon selling, push
 * settings, notification-permission bookkeeping, re-sign-in after an update and the launch event.
 */
package com.meldalor.navigator.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.ui.viewmodel.contract.IWorkerViewModel
import com.meldalor.coupon.api.domain.data.CouponKind
import com.meldalor.drawer.api.IDrawerHostVMDelegate
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

import io.reactivex.Completable

import java.util.Locale

interface INavigatorViewModel : IWorkerViewModel, IAppUpdateMainVMDelegate, IDetachedAudioTranslationVMDelegate,
    IUnauthorizedControlsVMDelegate, IBiometricVMDelegate, IDrawerHostVMDelegate, IRegistrationPromoVMDelegate,
    ISignUpVMDelegate {
    val betSellState: LiveData<BetSellState>
    val transferInfoState: LiveData<String>
    val currentLocale: LiveData<Locale>
    val onboardingPayload: LiveData<BaseScreenPayload>

    fun releaseChat(context: FragmentActivity)
    fun initializeChat(context: FragmentActivity)
    /**
     * Callers that pass no event get SignOutEvent.NORMAL, and the result is a Completable for the
     * caller to subscribe to or compose.
     */
    fun signOut(event: SignOutEvent = SignOutEvent.NORMAL): Completable
    fun sellCoupon(marker: String, amount: Double, couponKind: CouponKind)
    fun sellCancel()

    fun sendSystemPushSetting(areEnabled: Boolean)

    /**
     * The query and the setter form a pair, but the setter takes no argument, so through this
     * contract the flag can only be set and never cleared.
     */
    fun isNotificationPermissionRequested(): Boolean
    fun setNotificationPermissionRequested()

    fun reSignInAfterUpdate(currentSavedBuildNumber: Int): Boolean

    fun sendAppLaunchEvent()
}
