/*
 * Opens the feedback form as a fragment screen; getFragment builds the FeedbackFragment from a
 * FeedbackPayload through its instantiate.
 */
package com.meldalor.feature.feedback.impl.fon.screen

import com.meldalor.feature.feedback.api.ui.FeedbackPayload
import com.meldalor.feature.feedback.impl.fon.view.FeedbackFragment
import com.meldalor.navigation.api.screen.AppScreen

class FeedbackScreen(payload: FeedbackPayload) : AppScreen.FragmentScreen<FeedbackFragment, FeedbackPayload>(payload) {

    override fun getFragment(payload: FeedbackPayload): FeedbackFragment = FeedbackFragment.instantiate(payload)
}
