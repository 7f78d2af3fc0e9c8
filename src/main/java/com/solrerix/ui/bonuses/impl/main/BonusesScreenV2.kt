package com.solrerix.ui.bonuses.impl.main

import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2

/** The bonuses screen V2: a fresh [BonusesFragment] for each payload. */
internal class BonusesScreenV2(payload: BonusesPayloadV2) :
    AppScreen.FragmentScreen<BonusesFragment, BonusesPayloadV2>(payload) {
    override fun getFragment(payload: BonusesPayloadV2): BonusesFragment = BonusesFragment.instantiate(payload)
}
