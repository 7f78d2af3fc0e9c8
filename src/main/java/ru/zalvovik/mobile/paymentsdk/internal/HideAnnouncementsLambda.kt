/*
 * Returns a copy of the phone input state with announcements hidden and every other field
 * unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object HideAnnouncementsLambda : Function1<PhoneInputViewState, PhoneInputViewState> {

    override fun invoke(state: PhoneInputViewState): PhoneInputViewState = state.copy(showAnnouncements = false)
}
