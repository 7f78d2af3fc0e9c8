/*
 * Turns one history row and its details request into the rows of the details sheet: a loading row,
 * an error row, a coupon's bet lines or a lottery ticket's lines. Each filled list starts with the
 * header built from the row's status and id. A request that did not succeed yields only the error
 * row, which is styled by the betting terms flag.
 */
package com.solrerix.bets.impl.ui.mapper

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.commons.ui.vo.DetailHeaderVO
import com.meldalor.operations.commons.ui.vo.DetailsErrorVO
import com.meldalor.operations.commons.ui.vo.LoadingDetailsVO
import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import javax.inject.Inject

/** Maps a bet's details (its coupon and the coupon's bets) to the lines of the details sheet. */
class BetDetailsToVOMapper @Inject constructor(
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatFactory: IDateFormatFactory,
    private val appFeatures: IAppFeatures,
) {

    fun mapLoadingState(): List<IViewObject> = listOf(LoadingDetailsVO)

    fun mapErrorState(): List<IViewObject> = listOf(DetailsErrorVO(appFeatures.useBettingTermsV2))

    /**
     * The bet's line as the list showed it, then one line per bet of its coupon; a failed request
     * gives the error line.
     */
    fun mapBetDetailsInfo(
        betHistoryVO: BetHistoryVO,
        couponDetailsState: FallibleInstance<CouponDetails>,
        isSmartRequestAvailable: Boolean,
        subscribedMarkers: Set<String>,
        couponSubscriptionsInProgress: Set<String>,
        isSubscriptionAvailable: Boolean,
    ): List<IViewObject> {
        // Anything that is not a Success, whether an Error or any other kind, ends here with the
        // error row, so a failed request never shows a bare header.
        val details = (couponDetailsState as? FallibleInstance.Success)?.instance ?: return mapErrorState()
        val items = ArrayList<IViewObject>()
        items += header(betHistoryVO)
        // Coupons of any other kind get only the header row.
        if (details is CouponDetails.Line) {
            // Ids run bet_0, bet_1 and on by position. The title falls back to the stake name, and
            // the subtitle joins the non-null parts with spaces: stake name P1, no param, factor
            // 1.85 and no result give "P1 1.85".
            details.bets.forEachIndexed { index, bet ->
                items += DetailHeaderVO(
                    id = "bet_$index",
                    title = (bet.eventName ?: bet.stakeName).asVO(),
                    subtitle = listOfNotNull(bet.stakeName, bet.paramText, bet.factorValue, bet.result)
                        .joinToString(" ").asVO(),
                )
            }
        }
        return items
    }

    /** A lottery ticket's details come from its list item: the ticket, the draw and the numbers. */
    fun mapLotteryDetailsInfo(betHistoryVO: BetHistoryVO.BetHistoryNewVO): List<IViewObject> {
        val lottery = betHistoryVO.lotteryInfo
        // listOfNotNull drops each row whose main value is missing, and all three when the row has
        // no lottery info, which leaves just the header.
        return listOfNotNull(
            header(betHistoryVO),
            lottery?.lotteryProductName?.let { DetailHeaderVO("lottery_product", it, lottery.lotteryDrawNum) },
            lottery?.lotteryMainNumbers?.let { DetailHeaderVO("lottery_numbers", it, lottery.lotterySubNumbers) },
            lottery?.lotteryEventTimeMillis?.let {
                DetailHeaderVO("lottery_time", dateFormatFactory.dateTimeFormat.format(it).asVO(), null)
            },
        )
    }

    /**
     * Both row kinds build the same header, with the class's simple name as its id, so the sheet
     * has one header id whatever the row's kind.
     */
    private fun header(betHistoryVO: BetHistoryVO): DetailHeaderVO = when (betHistoryVO) {
        is BetHistoryVO.BetHistoryNewVO -> DetailHeaderVO(
            DetailHeaderVO::class.java.simpleName, betHistoryVO.betStatus, betHistoryVO.betIdVO
        )
        is BetHistoryVO.BetHistoryOldVO -> DetailHeaderVO(
            DetailHeaderVO::class.java.simpleName, betHistoryVO.betStatus, betHistoryVO.betIdVO
        )
    }
}
