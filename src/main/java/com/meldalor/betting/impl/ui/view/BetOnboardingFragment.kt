/*
 * Builds the bet onboarding UI in code, with no layout file: two page widgets stacked in a
 * vertical LinearLayout inside a ScrollView. A close tap on either page goes to the view model's
 * onCloseClick. The fragment leaves when the view model's closeEvent fires, so the view model sits
 * between the tap and the exit.
 */
package com.meldalor.betting.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModel
import com.meldalor.betting.api.ui.data.BetOnboardingPayload
import com.meldalor.betting.impl.ui.viewmodel.BetOnboardingViewModel
import com.meldalor.betting.impl.ui.widget.onboarding.BetOnboardingPageWidget
import com.meldalor.betting.impl.ui.widget.onboarding.ComboQuoteOnboardingPageWidget
import com.meldalor.betting.impl.ui.widget.onboarding.ComboSystemOnboardingPageWidget
import com.solrerix.ui.core.common.ext.addPayload
import kotlin.reflect.KClass

/** The bet onboarding: the combo quote and system bet pages; either page's close ends it. */
class BetOnboardingFragment : Hilt_BetOnboardingFragment<BetOnboardingViewModel>() {

    override val viewModelClass: KClass<out ViewModel>
        get() = BetOnboardingViewModel::class

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Each page gets its close callback before render() and is added in list order, the combo
        // quote page above the system page.
        listOf<BetOnboardingPageWidget>(
            ComboQuoteOnboardingPageWidget(context),
            ComboSystemOnboardingPageWidget(context),
        ).forEach { page ->
            page.setOnCloseCallback { viewModel.onCloseClick() }
            page.render()
            pages.addView(page)
        }
        // A ScrollView holds a single direct child, so the pages are grouped in the LinearLayout
        // first.
        return ScrollView(context).apply { addView(pages) }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Observed with viewLifecycleOwner, so the observer goes with the view. router.exit leaves
        // the onboarding whichever page was closed.
        viewModel.closeEvent.observe(viewLifecycleOwner) { router.exit() }
    }

    companion object {
        /**
         * BetOnboardingScreen creates the fragment through this factory.
         */
        fun instantiate(payload: BetOnboardingPayload): BetOnboardingFragment =
            BetOnboardingFragment().addPayload(payload)
    }
}
