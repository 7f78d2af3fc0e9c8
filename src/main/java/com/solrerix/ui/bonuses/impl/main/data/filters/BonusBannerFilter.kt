package com.solrerix.ui.bonuses.impl.main.data.filters

import com.solrerix.domain.bonuses.model.BonusBanner

/** Whether a bonus banner passes the kind filter of the rewards list. */
fun interface BonusBannerFilter {
    fun filter(banner: BonusBanner): Boolean
}
