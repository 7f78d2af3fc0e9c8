/*
 * Navigation target for an article's review form; the screen holds its payload and turns it into a
 * new feedback fragment when a fragment is asked for.
 */
package com.meldalor.feature.helpcenter.impl.screen

import com.meldalor.feature.helpcenter.impl.data.HelpCenterArticleFeedbackPayload
import com.meldalor.feature.helpcenter.impl.view.HelpCenterArticleFeedbackFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The review form of a help-centre article: a fresh [HelpCenterArticleFeedbackFragment] for each payload. */
class HelpCenterArticleFeedbackScreen(payload: HelpCenterArticleFeedbackPayload) :
    AppScreen.FragmentScreen<HelpCenterArticleFeedbackFragment, HelpCenterArticleFeedbackPayload>(payload) {
    /**
     * Each call goes through the fragment's instantiate factory with that payload.
     */
    override fun getFragment(payload: HelpCenterArticleFeedbackPayload): HelpCenterArticleFeedbackFragment =
        HelpCenterArticleFeedbackFragment.instantiate(payload)
}
