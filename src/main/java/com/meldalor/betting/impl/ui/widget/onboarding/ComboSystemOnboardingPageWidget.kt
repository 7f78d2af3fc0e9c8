/*
 * Fills the onboarding page layout with the system bet title and description.
 */
package com.meldalor.betting.impl.ui.widget.onboarding

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.meldalor.betting.impl.fon.R

/** The onboarding page on system bets. */
class ComboSystemOnboardingPageWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BetOnboardingPageWidget(context, attrs, R.layout.v_combo_system_onboarding_page) {
    /**
     * Runs after the base constructor has been given the layout. Both ids must be found in this
     * view, or setText is called on null and throws.
     */
    init {
        findViewById<TextView>(R.id.title_tv).setText(R.string.bet_onboarding_combo_system_title)
        findViewById<TextView>(R.id.description_tv).setText(R.string.bet_onboarding_combo_system_description)
    }
}
