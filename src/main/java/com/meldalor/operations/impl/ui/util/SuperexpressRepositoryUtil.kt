/*
 * Turns a toto coupon detail and its computation operation into a SuperexpressHistoryCoupon for
 * the history list, with a ready-built list of view objects for the detail screen. The public
 * function first builds an Info from the detail header and games, using mapGames to turn raw
 * result strings into game statuses. It then derives the coupon status from winSum, formats dates
 * and money, and passes everything to mapDetailItems. That function emits a calculation header, a
 * meta header, a divider, one row per game with a divider after each unresolved game, and a
 * closing result block. The object keeps no state; every formatter and mapper is passed in on each
 * call.
 */
package com.meldalor.operations.impl.ui.util

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.data.Game
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.commons.ui.vo.DetailHeaderVO
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCouponData
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCouponDetailData
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCouponStatus
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryGameData
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryGameStatus
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailGameVO
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailMetaHeaderVO
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailResultVO
import kotlin.math.max

object SuperexpressRepositoryUtil {

    /**
     * Builds the whole history coupon in one pass; detailItems is computed eagerly here rather
     * than when the detail screen opens.
     */
    @Suppress("LongParameterList")
    fun getSuperexpressHistoryCouponFromDetailsResponse(
        operation: ComputationOperation,
        detail: CouponDetails.Toto,
        logoMapper: ILogoMapper,
        dateFormatFactory: IDateFormatFactory,
        currencyFormatter: ICurrencyFormatter,
        showBetCount: Boolean = false,
        appFeatures: IAppFeatures,
    ): SuperexpressHistoryCoupon {
        with(detail) {
            // isReturned is true only for the exact state string "returned"; variantCount is
            // floored at 1, so a systemCount of 0 still reports one variant.
            val info = SuperexpressHistoryCouponDetailData.Info(
                sum = header.sum,
                isReturned = header.state == "returned",
                winSum = header.winSum,
                regTime = header.regTime,
                calcTime = header.calcTime,
                variantCount = max(1, systemCount),
                games = mapGames(games),
            )
            // The marker is split into its leading part and the last three characters
            val couponData = with(operation) {
                // For a marker "ABC12345" this passes "ABC12345", then "345", then "ABC12"; a null
                // marker makes all three null, and a marker shorter than three characters yields
                // the whole marker and an empty string.
                SuperexpressHistoryCouponData(marker, marker?.takeLast(3), marker?.dropLast(3))
            }
            // The callback reads the marker when the text is resolved, and a null marker becomes
            // an empty string.
            val number = IStringVO.Callback { couponData.marker.orEmpty() }

            // A null winSum means the coupon is not yet calculated; a winSum of 0.0 or below
            // counts as lost and anything above as won, e.g. 150.0 gives WON.
            val status = when {
                info.winSum == null -> SuperexpressHistoryCouponStatus.REGISTERED
                info.winSum <= 0.0 -> SuperexpressHistoryCouponStatus.LOST
                else               -> SuperexpressHistoryCouponStatus.WON
            }

            val couponInfo = when (status) {
                SuperexpressHistoryCouponStatus.REGISTERED -> IStringVO.Resource(R.string.superexpress_history_accepted)
                // A won coupon with zero victory games shows the plain win text; otherwise the
                // text gets a fraction, e.g. 3 victory games out of 5 gives "3/5".
                SuperexpressHistoryCouponStatus.WON        -> when (info.victoryGameCount) {
                    0    -> IStringVO.Resource(R.string.superexpress_history_win)
                    else -> IStringVO.Resource(R.string.superexpress_history_win_param, "${info.victoryGameCount}/${info.gameCount}")
                }
                SuperexpressHistoryCouponStatus.LOST       -> IStringVO.Resource(R.string.superexpress_history_lose_param, "${info.victoryGameCount}/${info.gameCount}")
            }

            // regTime is multiplied by 1000, treating it as seconds and passing milliseconds; the
            // date and the time-only strings come from the same instant.
            val regDate = dateFormatFactory.dateMonth.formatToVO(info.regTime * 1000)
            val timeDate = dateFormatFactory.dateTimeFullTimeOnly.formatToVO(info.regTime * 1000)
            val sum = IStringVO.Plain(currencyFormatter.format(info.sum))
            // win stays null until the coupon is calculated, so neither the coupon nor the result
            // block gets a win amount before then.
            val win = info.winSum?.let { IStringVO.Plain(currencyFormatter.format(it)) }
            val detailItems = mapDetailItems(
                coupon = couponData,
                number = number,
                regDate = regDate,
                timeDate = timeDate,
                stake = sum,
                win = win,
                logoMapper = logoMapper,
                status = status,
                detail = info,
                dateFormatFactory = dateFormatFactory,
            )

            // The bet count is produced only on request; with useBettingTermsV2 it is the bare
            // game count, otherwise a plural resource that uses the count both to pick the plural
            // form and as its argument.
            val betCount = if (showBetCount) {
                if (appFeatures.useBettingTermsV2) {
                    IStringVO.Callback { info.gameCount.toString() }
                } else {
                    val count = info.gameCount
                    IStringVO.QuantityResource(R.plurals.superexpress_bet_count_title, count, count)
                }
            } else {
                null
            }

            // itemsCount shows variantCount, which is never below 1 because of the max above.
            return SuperexpressHistoryCoupon(
                marker = couponData.marker,
                number = number,
                eventInfo = couponInfo,
                startTime = regDate,
                endTime = timeDate,
                itemsCount = IStringVO.Plain(info.variantCount.toString()),
                games = info.games,
                stake = sum,
                win = win,
                status = status,
                regTime = info.regTime,
                detailItems = detailItems,
                betCount = betCount,
            )
        }
    }

    /**
     * Assembles the detail screen rows in display order; the caller supplies already formatted
     * texts so that the list and the detail show identical values.
     */
    @Suppress("LongParameterList")
    private fun mapDetailItems(
        coupon: SuperexpressHistoryCouponData,
        number: IStringVO,
        regDate: IStringVO,
        timeDate: IStringVO,
        stake: IStringVO,
        win: IStringVO?,
        logoMapper: ILogoMapper,
        status: SuperexpressHistoryCouponStatus,
        detail: SuperexpressHistoryCouponDetailData.Info,
        dateFormatFactory: IDateFormatFactory,
    ): List<IViewObject> {
        val items = mutableListOf<IViewObject>()
        // The title depends only on whether winSum is null, which matches the REGISTERED case of
        // the status.
        val isSuperexpressCalculated = if (detail.winSum == null) {
            IStringVO.Resource(R.string.superexpress_details_not_calculated)
        } else {
            IStringVO.Resource(R.string.superexpress_details_calculated)
        }
        // Without a calcTime the header has no subtitle; calcTime is scaled by 1000 like regTime.
        val calculatedDate = when (detail.calcTime) {
            null -> null
            else -> dateFormatFactory.dateTimeWithoutYearVerbal.formatToVO(detail.calcTime * 1000)
        }
        // This repeats the status text logic of the public function, so a change to one must be
        // mirrored in the other to keep list and detail in step.
        val couponInfo = when (status) {
            SuperexpressHistoryCouponStatus.REGISTERED -> IStringVO.Resource(R.string.superexpress_history_accepted)
            SuperexpressHistoryCouponStatus.WON        -> when (detail.victoryGameCount) {
                0    -> IStringVO.Resource(R.string.superexpress_history_win)
                else -> IStringVO.Resource(R.string.superexpress_history_win_param, "${detail.victoryGameCount}/${detail.gameCount}")
            }
            SuperexpressHistoryCouponStatus.LOST       -> IStringVO.Resource(R.string.superexpress_history_lose_param, "${detail.victoryGameCount}/${detail.gameCount}")
        }
        val statusColor =  when(status) {
            SuperexpressHistoryCouponStatus.REGISTERED -> IColorVO.Attribute(R.attr.color_grey_900_100)
            SuperexpressHistoryCouponStatus.WON        -> IColorVO.Attribute(R.attr.color_accent_positive_100)
            SuperexpressHistoryCouponStatus.LOST       -> IColorVO.Attribute(R.attr.color_accent_negative_100)
        }
        // The ids come from class simple names, so each of these rows appears once per list.
        items.add(
            DetailHeaderVO(
                id = DetailHeaderVO::class.java.simpleName,
                title = isSuperexpressCalculated,
                subtitle = calculatedDate
            )
        )
        items.add(
            SuperexpressDetailMetaHeaderVO(
                id = SuperexpressDetailMetaHeaderVO::class.java.simpleName,
                resultStatus = couponInfo,
                resultStatusTextColor = statusColor,
                couponNumber = number,
                couponRegDate = regDate,
                couponTimeDate = timeDate
            )
        )
        // This divider separates the meta header from the first game row.
        items.add(
            DividerVO.Horizontal(
                id = "divider_${SuperexpressDetailMetaHeaderVO::class.java.simpleName}",
                height = ISizeVO.Dip(1),
                paddingStart = ISizeVO.Dip(8),
                paddingEnd = ISizeVO.Dip(8),
                color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                backgroundColor = IColorVO.Attribute(R.attr.color_bg_content_100)
            )
        )

        // The shown order number is 1-based, e.g. the first game is numbered 1.
        detail.games.forEachIndexed { index, game ->
            val id = index + 1
            val result = game.status
            // Unresolved and cancelled games use the neutral grey; otherwise the row is positive
            // when the status value equals the bet string and negative when it does not.
            val color = when (result) {
                null -> IColorVO.Attribute(R.attr.color_grey_900_100)
                SuperexpressHistoryGameStatus.CANCELLED -> IColorVO.Attribute(R.attr.color_grey_900_100)
                else -> when(result.value == game.bet) {
                    true -> IColorVO.Attribute(R.attr.color_accent_positive_100)
                    else -> IColorVO.Attribute(R.attr.color_accent_negative_100)
                }
            }
            // Only "1" and "2" map to a team win; any other bet value is shown as a draw.
            val bet = when (game.bet) {
                "1"  -> IStringVO.Resource(R.string.end_game_winner_team_1)
                "2"  -> IStringVO.Resource(R.string.end_game_winner_team_2)
                else -> IStringVO.Resource(R.string.end_game_draw)
            }
            items.add(
                SuperexpressDetailGameVO(
                    id = "${coupon.marker}_${game.id}",
                    result =  bet,
                    resultTextColor = color,
                    order = IStringVO.Resource(R.string.superexpress_details_number, id.toString()),
                    teams = IStringVO.Plain(game.name),
                    discipline = logoMapper.getDisciplineLogo(
                        disciplineId = game.disciplineId,
                        tintColor = DisciplineUtils.navColor(game.disciplineId),
                    ),
                    badgeBackgroundColor = when (result) {
                        // Games without a status get neither a badge colour nor badge text.
                        null -> {
                            null
                        }
                        else -> when {
                            // The bet match is checked first, so a CANCELLED status gets the
                            // returned badge only when its value differs from the bet.
                            result.value == game.bet -> IColorVO.Attribute(R.attr.color_accent_positive_20)
                            result == SuperexpressHistoryGameStatus.CANCELLED -> IColorVO.Attribute(R.attr.color_grey_900_5)
                            else -> IColorVO.Attribute(R.attr.color_accent_negative_20)
                        }
                    },
                    badgeText = when (result) {
                        null -> {
                            null
                        }
                        else -> when {
                            result.value == game.bet -> IStringVO.Resource(R.string.history_bet_status_won)
                            result == SuperexpressHistoryGameStatus.CANCELLED -> IStringVO.Resource(R.string.history_bet_status_returned)
                            else -> IStringVO.Resource(R.string.history_bet_status_lost)
                        }
                    },
                    resultText = when (result ) {
                        // Cancelled games show a cancellation text in place of the score; other
                        // games show the score, or nothing when the score is null.
                        SuperexpressHistoryGameStatus.CANCELLED -> IStringVO.Resource(R.string.history_superexpress_event_cancelled)
                        else -> {
                            game.score?.let {
                                IStringVO.Plain(it)
                            }
                        }
                    }
                ),
            )
            // Only unresolved games are followed by a divider.
            if (result == null) {
                items.add(
                    DividerVO.Horizontal(
                        id = "divider_${coupon.marker}_${game.id}",
                        height = ISizeVO.Dip(1),
                        paddingStart = ISizeVO.Dip(8),
                        paddingEnd = ISizeVO.Dip(8),
                        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                        backgroundColor = IColorVO.Attribute(R.attr.color_bg_content_100)
                    )
                )
            }
        }

        // The result block always closes the list, so the list holds at least the three header
        // rows and this one even when there are no games.
        items.add(
            SuperexpressDetailResultVO(
                id = SuperexpressDetailResultVO::class.java.simpleName,
                stake = stake,
                couponStatus = status,
                win = win,
                eventCount = IStringVO.Plain(detail.variantCount.toString()),
            )
        )
        return items
    }

    /**
     * Any result string other than the four known ones maps to a null status, which the detail
     * rows treat as an unresolved game; numeric ids become strings here.
     */
    private fun mapGames(items: List<Game>): List<SuperexpressHistoryGameData> = items.map {
        SuperexpressHistoryGameData(
            id = it.id.toString(),
            disciplineId = it.disciplineId,
            bet = it.bet,
            name = it.name,
            score = it.score,
            status = when (it.result) {
                "draw" -> SuperexpressHistoryGameStatus.DRAW
                "win1" -> SuperexpressHistoryGameStatus.WIN1
                "win2" -> SuperexpressHistoryGameStatus.WIN2
                "cancelled" -> SuperexpressHistoryGameStatus.CANCELLED
                else -> null
            },
        )
    }
}
