/*
 * Translates restriction UI events into the concrete navigation events of
 * RestrictionNavigationEvent. The current session is checked first, and a locked CPS account
 * overrides the event type entirely. Otherwise the event kind decides. For identification-related
 * presses, the process status further chooses between support and identification flows. Info
 * presses are classified through UserVerificationInfo, so a pending verification opens the waiting
 * screen for its kind. Support and push-settings events map one-to-one to fixed targets.
 */
package com.meldalor.restrictions.impl.ru.domain.controller

import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionEventCaster
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import com.meldalor.restrictions.impl.ru.domain.internal.UserVerificationInfo
import javax.inject.Inject

internal class RestrictionEventCaster @Inject constructor(
    private val sessionWatcher: ISessionController.Watcher
) : IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> {

    /**
     * Returns exactly one event per call. The when expression has no else branch, so adding a new
     * event subtype requires a branch here.
     */
    override fun castToNavigationEvent(
        event: InternalRestrictionUIEvent<VerificationStatus, VerificationProcessStatus>
    ): RestrictionNavigationEvent {
        // A locked CPS account always leads to the ident screen
        if (sessionWatcher.sessionInfo?.cps?.isLocked == true) {
            // The status is dropped here. A null session, a null cps or an unlocked account falls
            // through to the mapping below.
            return RestrictionNavigationEvent.IdentScreen(null)
        }
        return when (event) {
            is InternalRestrictionUIEvent.OnOpenIdentPressed,
            is InternalRestrictionUIEvent.OnRestrictionPressed,
            is InternalRestrictionUIEvent.OnOpenDepositLimits -> {
                val processStatus = event.processStatus
                // A failed video identification sends the user to support instead of the ident
                // screen.
                if (processStatus is VerificationProcessStatus.VideoIdentFailed) {
                    val url = processStatus.url
                    // For example, a VideoIdentFailed status whose url is null yields
                    // NewAdminRequest, while a non-null url opens a support request at that
                    // address.
                    return if (url != null) {
                        RestrictionNavigationEvent.NewSupportRequest(url)
                    } else {
                        RestrictionNavigationEvent.NewAdminRequest()
                    }
                }
                // Every other status, including null, opens the ident screen with the event's own
                // status. Below, SimplePending and SuperPending share one waiting screen, and
                // RemotePlanned opens the info screen just like a non-pending status.
                RestrictionNavigationEvent.IdentScreen(event.processStatus)
            }

            is InternalRestrictionUIEvent.OnShowInfoPressed ->
                when (val info = UserVerificationInfo.fromVerificationProcessStatus(event.processStatus)) {
                    is UserVerificationInfo.NotPending ->
                        RestrictionNavigationEvent.InfoScreen(event.processStatus)

                    is UserVerificationInfo.Pending -> when (info) {
                        is UserVerificationInfo.Pending.QiwiPending ->
                            RestrictionNavigationEvent.QiwiVerificationWaitingScreen

                        is UserVerificationInfo.Pending.SimplePending,
                        is UserVerificationInfo.Pending.SuperPending ->
                            RestrictionNavigationEvent.SimpleVerificationWaitingScreen

                        is UserVerificationInfo.Pending.GosuslugiPending ->
                            RestrictionNavigationEvent.GosuslugiVerificationWaitingScreen

                        is UserVerificationInfo.Pending.RemotePlanned ->
                            RestrictionNavigationEvent.InfoScreen(event.processStatus)
                    }
                }

            is InternalRestrictionUIEvent.OnSupportActionPressed ->
                RestrictionNavigationEvent.SupportScreen

            is InternalRestrictionUIEvent.OnPushSettingsPressed ->
                RestrictionNavigationEvent.OpenPushSettingsBottomSheetDialog

            is InternalRestrictionUIEvent.OnPushSettingsAlertDismissed ->
                RestrictionNavigationEvent.DismissPushSettingsAlert
        }
    }
}
