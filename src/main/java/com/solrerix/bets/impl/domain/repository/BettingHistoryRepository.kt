/*
 * Builds a paged, newest-first betting history by combining a remote coupon source with bet types
 * that are cached locally. The first-page load fetches the bet types, publishes them on
 * rxBetTypes, and maps each coupon into a BetHistory entry. The next-page and update calls reuse
 * the last published bet types instead of fetching them again, so they rely on a first-page load
 * having already run. Each state carries a version and a sequence id from the server, and the next
 * request sends them back. Stream errors are turned into a FallibleInstance through onErrorReturn
 * instead of being propagated.
 */
package com.solrerix.bets.impl.domain.repository

import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.bets.api.domain.data.BetHistoryMode
import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.bets.api.domain.data.BetType
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BetTypeInfo
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository
import com.solrerix.bets.impl.domain.local.IBettingHistoryLocalDataSource
import com.solrerix.bets.impl.network.IBettingHistoryDataSource
import com.solrerix.bets.impl.network.dto.BetTypeInfoDTO
import com.solrerix.bets.impl.network.dto.CouponDTO
import com.solrerix.bets.impl.network.dto.CouponLotteryDTO
import com.solrerix.bets.impl.network.dto.CouponNativeCasinoDTO
import com.solrerix.bets.impl.network.dto.CouponQuickGameDTO
import com.solrerix.bets.impl.network.dto.CouponSportDTO
import com.solrerix.bets.impl.network.dto.CouponUnknownDTO
import com.solrerix.core.common.data.None
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.coupon.api.domain.data.CouponType
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The only field is rxBetTypes, which the three load methods share: the first-page load writes it,
 * and the other two read its current value.
 */
internal class BettingHistoryRepository @Inject constructor(
    private val bettingHistoryRemoteDataSource: IBettingHistoryDataSource,
    private val bettingHistoryLocalDataSource: IBettingHistoryLocalDataSource
) : IBettingHistoryRepository {
    /**
     * The relay replays the latest list to new subscribers. Its value stays null until the first
     * page loads, and clear() sets it to an empty list. With no types, filters pass nothing
     * through, captions stay null and Unknown coupons are dropped.
     */
    override val rxBetTypes: BehaviorRelay<List<BetTypeInfo>> = BehaviorRelay.create()

    /**
     * The bet types are published before the coupon request, so later page and update calls see
     * the same list. Null coupons and coupons that mapCoupon rejects are skipped. The response's
     * version and sequence id are stored in the state as cursors for the next calls.
     */
    override fun loadFirstBettingHistoryPage(
        lang: String,
        betTypesFilter: List<BetTypeFilter>
    ): Single<FallibleInstance<BettingHistoryState>> =
        getBetTypes(lang)
            .doOnSuccess { rxBetTypes.accept(it) }
            .flatMap { betTypes ->
                bettingHistoryRemoteDataSource.getLastCoupons(filterBetTypes(betTypes, betTypesFilter))
                    .mapInstance { lastCouponsResponse ->
                        BettingHistoryState(
                            bets = lastCouponsResponse.coupons.filterNotNull().mapNotNull { it.mapCoupon(betTypes) },
                            hasMoreData = lastCouponsResponse.hasMoreData,
                            version = lastCouponsResponse.lastMaxLoadedVersion,
                            sequenceId = lastCouponsResponse.lastMaxNotCalculatedSequenceId
                        ).asFallibleInstance()
                    }
            }
            .onErrorReturn { it.asFallibleInstance() }

    /**
     * Older coupons are appended after the existing bets, with prevState.sequenceId sent as the
     * paging cursor. Only hasMoreData and sequenceId change, so version stays as it was and
     * updates keep using the same version cursor.
     */
    override fun loadNextBettingHistoryPage(
        betTypesFilter: List<BetTypeFilter>,
        prevState: BettingHistoryState
    ): Single<FallibleInstance<BettingHistoryState>> {
        // No bet-type fetch happens here, so the cached types may be out of date or missing.
        val betTypes = rxBetTypes.value ?: emptyList()
        return bettingHistoryRemoteDataSource.getPrevCoupons(prevState.sequenceId, filterBetTypes(betTypes, betTypesFilter))
            .mapInstance { prevCouponsResponse ->
                prevState.copy(
                    bets = prevState.bets + prevCouponsResponse.coupons.filterNotNull().mapNotNull { it.mapCoupon(betTypes) },
                    hasMoreData = prevCouponsResponse.hasMoreData,
                    sequenceId = prevCouponsResponse.lastMaxNotCalculatedSequenceId
                ).asFallibleInstance()
            }
            .onErrorReturn { it.asFallibleInstance() }
    }

    /**
     * New or changed coupons are merged into prevState without reloading. An Error response
     * returns prevState unchanged, wrapped through asFallibleInstance. A thrown error becomes a
     * FallibleInstance through onErrorReturn.
     */
    override fun updateBettingHistory(
        betTypesFilter: List<BetTypeFilter>,
        prevState: BettingHistoryState
    ): Single<FallibleInstance<BettingHistoryState>> {
        val betTypes = rxBetTypes.value ?: emptyList()
        return bettingHistoryRemoteDataSource.getCouponsUpdates(
            lastMaxLoadedVersion = prevState.version,
            lastMaxNotCalculatedSequenceId = prevState.sequenceId,
            filter = filterBetTypes(betTypes, betTypesFilter)
        ).map { couponsUpdatesResponseInstance ->
            when (couponsUpdatesResponseInstance) {
                is FallibleInstance.Error -> prevState.asFallibleInstance()
                is FallibleInstance.Success -> {
                    val couponsUpdatesResponse = couponsUpdatesResponseInstance.instance
                    val coupons = couponsUpdatesResponse.coupons.filterNotNull()
                    if (coupons.isNotEmpty()) {
                        // A mutable copy leaves prevState.bets untouched while changes are merged
                        // in.
                        val bets = prevState.bets.toMutableList()
                        coupons.asSequence()
                            .mapNotNull { it.mapCoupon(betTypes) }
                            .forEach { newBet ->
                                val updateBetIndex = bets.indexOfFirst { it.objectId == newBet.objectId }
                                // An existing bet is replaced at its old index, even if its
                                // registration time changed. The list is not re-sorted.
                                if (updateBetIndex >= 0) {
                                    bets.removeAt(updateBetIndex)
                                    bets.add(updateBetIndex, newBet)
                                } else {
                                    // The list is kept newest-first by registration time; a new
                                    // bet goes in before the first one not newer, else last.
                                    val insertIndexInSortedList =
                                        bets.indexOfFirst { visibleBet -> visibleBet.registrationTimeMillis <= newBet.registrationTimeMillis }
                                    // Example with times 300, 200 and 100. A new bet at 250
                                    // matches index 1 and gives 300, 250, 200, 100. A new bet at
                                    // 200 goes before the old 200. A new bet at 50 finds no match,
                                    // so -1 becomes bets.size and the bet is appended.
                                    bets.add(insertIndexInSortedList.takeIf { it >= 0 } ?: bets.size, newBet)
                                }
                            }

                        // sequenceId is left as in prevState. Only the bet list, hasMoreData and
                        // version change.
                        prevState.copy(
                            bets = bets.toList(),
                            hasMoreData = couponsUpdatesResponse.hasMoreData,
                            version = couponsUpdatesResponse.lastMaxLoadedVersion
                        ).asFallibleInstance()
                    } else {
                        // With no coupons, only the version cursor advances, and hasMoreData keeps
                        // its previous value.
                        prevState.copy(
                            version = couponsUpdatesResponse.lastMaxLoadedVersion
                        ).asFallibleInstance()
                    }
                }
            }
        }.onErrorReturn { it.asFallibleInstance() }
    }


    /**
     * Completable.fromAction runs the reset only when subscribed. After the reset, the next and
     * update calls work with no bet types until a first page loads again.
     */
    override fun clear(): Completable =
        Completable.fromAction {
            rxBetTypes.accept(emptyList())
        }

    /**
     * Keeps the filter entries whose betType matches a known betTypeName, in the caller's order.
     * If no bet types are loaded, the result is empty.
     */
    private fun filterBetTypes(
        betTypeInfos: List<BetTypeInfo>,
        betTypesFilter: List<BetTypeFilter>
    ): List<BetTypeFilter> {
        val inputBetTypeNames = betTypeInfos.map { it.betTypeName }.filter { it != null }
        return betTypesFilter.filter { it.betType in inputBetTypeNames }
    }

    /**
     * The local cache is read first, then the remote list. If the remote call fails, None is used
     * and the result is an empty list, even when the cache holds types. If the remote call returns
     * items, they are saved and whatever saveBetTypes emits is mapped. If it returns no items, the
     * cached list is used when it is not empty.
     */
    private fun getBetTypes(lang: String): Single<List<BetTypeInfo>> {
        return bettingHistoryLocalDataSource.getBetTypes(lang).flatMap { localBetTypesResponse ->
            val localBetTypes = localBetTypesResponse.toNullable()
            bettingHistoryRemoteDataSource.getBetTypes(lang, "0")
                .flatMap { remoteBetTypesResponseInstance ->
                    when {
                        (remoteBetTypesResponseInstance !is FallibleInstance.Success) -> Single.just(None)
                        // A Success with a null or empty items list does not take this branch and
                        // falls through to the cache check.
                        remoteBetTypesResponseInstance.instance.items?.isNotEmpty() == true -> {
                            bettingHistoryLocalDataSource.saveBetTypes(
                                response = remoteBetTypesResponseInstance.instance,
                                lang = lang
                            )
                        }
                        // This is reached only after a successful remote call with no items, so
                        // the local cache serves as a fallback for an empty remote list.
                        !localBetTypes?.items.isNullOrEmpty() -> {
                            Single.just(localBetTypesResponse)
                        }
                        else -> Single.just(None)
                    }
                }
        }.map { betTypesOpt ->
            betTypesOpt.toNullable()?.items?.filterNotNull()?.map { it.mapBetTypeInfo() }
                ?: emptyList()
        }
    }

    /**
     * A missing showInFilter becomes false. sortOrder stays null when the source value is null.
     */
    private fun BetTypeInfoDTO.mapBetTypeInfo(): BetTypeInfo {
        return BetTypeInfo(
            betType = BetType.fromJsonValue(embeddedObject.betTypeName),
            betTypeName = embeddedObject.betTypeName,
            betSubTypeId = embeddedObject.betSubType,
            betTypeCaption = embeddedObject.caption,
            showInFilter = embeddedObject.showInFilter ?: false,
            sortOrder = embeddedObject.sortOrder?.toInt()
        )
    }

    /**
     * Maps a coupon to a BetHistory entry by the runtime type of extra. Registration time is
     * converted from seconds to milliseconds, so 1700 becomes 1700000. Only CouponUnknownDTO can
     * produce null. Captions come from the first bet type whose betType.jsonValue equals the
     * coupon's betTypeName and whose subtype matches.
     */
    private fun CouponDTO.mapCoupon(betTypes: List<BetTypeInfo>): BetHistory? =
        when (extra) {
            is CouponSportDTO -> BetHistory.BetHistoryNew.Sport(
                objectId = objectId,
                couponId = couponId,
                registrationTimeMillis = TimeUnit.SECONDS.toMillis(this.registrationTime),
                betStatus = BetHistoryStatus.fromJsonValue(betState),
                isCalculated = calculated,
                betSum = betSum,
                winSum = winSum,
                bonusAccountBetSum = bonusAccountBetSum,
                bonusAccountWinSum = bonusAccountWinSum,
                betMode = BetHistoryMode.fromJsonValue(extra.betMode),
                bonusBet = extra.bonusBet,
                couponType = extra.couponType.mapToCouponType(),
                systemParam = extra.systemParam,
                couponK = extra.couponK,
                couponOriginalK = extra.couponOriginalK,
                regCode = extra.regCode,
                disciplineID = extra.sport.toInt(),
                betCount = extra.betCount,
                betTypeCaption = betTypes.firstOrNull {
                    // Sport, quick game and lottery look up the bet type entry with subtype id
                    // "0".
                    it.betType.jsonValue == betTypeName && it.betSubTypeId == "0"
                }?.betTypeCaption
            )
            is CouponNativeCasinoDTO -> BetHistory.BetHistoryNew.Casino(
                objectId = objectId,
                couponId = couponId,
                registrationTimeMillis = TimeUnit.SECONDS.toMillis(registrationTime),
                betStatus = BetHistoryStatus.fromJsonValue(betState),
                isCalculated = calculated,
                betSum = betSum,
                winSum = winSum,
                bonusAccountBetSum = bonusAccountBetSum,
                bonusAccountWinSum = bonusAccountWinSum,
                gameId = extra.gameId,
                gameCaption = extra.gameCaption,
                gameProviderId = extra.gameProviderId,
                gameProviderCaption = extra.gameProviderCaption,
                gameBetTypeId = extra.gameBetTypeId,
                gameBetTypeCaption = extra.gameBetTypeCaption,
                externalRoundId = extra.externalRoundId,
                hasFreespin = extra.isFreespin,
                freespinBetSum = extra.freespinBetSum,
                betTypeCaption = betTypes.firstOrNull {
                    // Casino matches the subtype against the coupon's gameBetTypeId instead of a
                    // fixed value.
                    it.betType.jsonValue == betTypeName && it.betSubTypeId == extra.gameBetTypeId
                }?.betTypeCaption
            )
            is CouponQuickGameDTO -> BetHistory.BetHistoryNew.QuickGame(
                objectId = objectId,
                couponId = couponId,
                registrationTimeMillis = TimeUnit.SECONDS.toMillis(registrationTime),
                betStatus = BetHistoryStatus.fromJsonValue(betState),
                isCalculated = calculated,
                betSum = betSum,
                winSum = winSum,
                bonusAccountBetSum = bonusAccountBetSum,
                bonusAccountWinSum = bonusAccountWinSum,
                quickGameId = extra.productId,
                betMode = BetHistoryMode.fromJsonValue(extra.betMode),
                quickGameCaption = extra.productCaption,
                betTypeCaption = betTypes.firstOrNull {
                    it.betType.jsonValue == betTypeName && it.betSubTypeId == "0"
                }?.betTypeCaption,
                couponK = extra.couponK,
                couponOriginalK = extra.couponOriginalK
            )
            is CouponLotteryDTO -> BetHistory.BetHistoryNew.Lottery(
                objectId = objectId,
                couponId = couponId,
                registrationTimeMillis = TimeUnit.SECONDS.toMillis(registrationTime),
                betStatus = BetHistoryStatus.fromJsonValue(betState),
                isCalculated = calculated,
                betSum = betSum,
                winSum = winSum,
                bonusAccountBetSum = bonusAccountBetSum,
                bonusAccountWinSum = bonusAccountWinSum,
                betTypeCaption = betTypes.firstOrNull {
                    it.betType.jsonValue == betTypeName && it.betSubTypeId == "0"
                }?.betTypeCaption,
                ticketId = extra.nlTicketId,
                productName = extra.productName,
                drawNum = extra.drawNum,
                eventTimeMills = extra.eventTime,
                mainNumbers = extra.mainNumbers,
                subNumbers = extra.subNumbers?.takeIf { it.isNotBlank() },
            )
            is CouponUnknownDTO -> {
                // Unlike the other branches, this compares betTypeName directly and ignores the
                // subtype. The first match wins.
                val lotteryName = betTypes
                    .firstOrNull { it.betTypeName == betTypeName }
                    ?.betTypeCaption

                when {
                    // An Unknown coupon is kept only when a non-blank caption exists. Otherwise
                    // null is returned and the callers' mapNotNull drops it.
                    lotteryName.isNullOrBlank() -> null
                    else -> BetHistory.BetHistoryNew.Unknown(
                        objectId = objectId,
                        couponId = couponId,
                        registrationTimeMillis = TimeUnit.SECONDS.toMillis(registrationTime),
                        betStatus = BetHistoryStatus.fromJsonValue(betState),
                        isCalculated = calculated,
                        betSum = betSum,
                        winSum = winSum,
                        bonusAccountBetSum = bonusAccountBetSum,
                        bonusAccountWinSum = bonusAccountWinSum,
                        betTypeName = betTypeName,
                        betTypeCaption = lotteryName
                    )
                }
            }
        }

    /**
     * Only these three strings map to a CouponType. Any other string, including an empty one,
     * gives a null couponType on Sport entries.
     */
    private fun String.mapToCouponType(): CouponType? = when (this) {
        "Odinar" -> CouponType.SINGLE
        "System" -> CouponType.SYSTEM
        "Express" -> CouponType.EXPRESS
        else -> null
    }
}
