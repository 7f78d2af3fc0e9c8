/*
 * Maps each kind filter type to a BonusBannerFilter: ALL accepts every banner, while SPORT and
 * CASINO test the banner's own flag.
 */
package com.solrerix.ui.bonuses.impl.main.data.filters

class BonusBannerFilterFactory {
    fun getFilter(type: RewardsKindFilterType): BonusBannerFilter = when (type) {
        RewardsKindFilterType.ALL -> BonusBannerFilter { true }
        RewardsKindFilterType.SPORT -> BonusBannerFilter { it.isSport }
        RewardsKindFilterType.CASINO -> BonusBannerFilter { it.isCasino }
    }
}
