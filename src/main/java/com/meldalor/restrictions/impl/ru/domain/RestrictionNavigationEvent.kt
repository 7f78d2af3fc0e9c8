/*
 * Defines the closed set of navigation targets the restriction feature can emit, each exposed
 * through IRestrictionNavigationEvent. RestrictionEventCaster maps every UI event to exactly one
 * of them, and some targets carry the verification status or URL the next screen needs.
 */
package com.meldalor.restrictions.impl.ru.domain

import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.restrictions.api.fon.domain.IRestrictionNavigationEvent

internal sealed class RestrictionNavigationEvent : IRestrictionNavigationEvent {
    /**
     * The status is nullable because RestrictionEventCaster opens this screen with null when the
     * CPS account is locked.
     */
    class IdentScreen(
        val verificationProcessStatus: VerificationProcessStatus?
    ) : RestrictionNavigationEvent()

    object QiwiVerificationWaitingScreen : RestrictionNavigationEvent()

    object GosuslugiVerificationWaitingScreen : RestrictionNavigationEvent()

    object SimpleVerificationWaitingScreen : RestrictionNavigationEvent()

    /**
     * Unlike IdentScreen, this one requires a non-null status.
     */
    class InfoScreen(
        val verificationProcessStatus: VerificationProcessStatus
    ) : RestrictionNavigationEvent()

    object SupportScreen : RestrictionNavigationEvent()

    class NewSupportRequest(
        val url: String
    ) : RestrictionNavigationEvent()

    /**
     * A plain class without fields, so each instance is equal only to itself; every cast yields a
     * new, distinct event.
     */
    class NewAdminRequest : RestrictionNavigationEvent()

    object OpenPushSettingsBottomSheetDialog : RestrictionNavigationEvent()

    object DismissPushSettingsAlert : RestrictionNavigationEvent()
}
