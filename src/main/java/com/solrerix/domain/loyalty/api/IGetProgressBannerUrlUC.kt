package com.solrerix.domain.loyalty.api

import com.solrerix.core.common.data.Optional

/** The page of a loyalty promo's progress (its first banner frame's link, filled in for this client). */
interface IGetProgressBannerUrlUC {
    suspend operator fun invoke(promoID: String): Optional<String>
}
