package com.solrerix.bets.impl.network.dto

/** Decoded for BetType.NATIVE_CASINO: the game, its provider, the round and a free spin's stake. */
internal data class CouponNativeCasinoDTO(
    val gameId: String,
    val gameCaption: String,
    val gameProviderId: String,
    val gameProviderCaption: String,
    val gameBetTypeId: String,
    val gameBetTypeCaption: String,
    val externalRoundId: String,
    val isFreespin: Boolean,
    val freespinBetSum: Double?,
) : CouponExtraFieldDTO
