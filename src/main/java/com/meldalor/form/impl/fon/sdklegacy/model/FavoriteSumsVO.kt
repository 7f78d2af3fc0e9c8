package com.meldalor.form.impl.fon.sdklegacy.model

/** The favourite-sum chips offered above an amount field. */
data class FavoriteSumsVO(
    val sums: List<FavoriteSumsItemVO>
)
