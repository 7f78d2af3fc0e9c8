package com.solrerix.ui.bonuses.api.data

/** The page the bonuses screen opens on. */
enum class BonusesPageType {
    BONUSES_AND_PROMOTIONS,
    BONUSES,
    PROMOTION,
    PROMO_CODE
}
