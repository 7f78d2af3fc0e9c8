/*
 * Builds what the bets history screen lists from domain data: the bet type filter entries and how
 * they are shown, the status chips, the list rows with their empty, loading and error states, and
 * each new-history bet's row. mapBetTypeFilters produces the list that mapBetTypeFilterState then
 * sizes into hidden, slider or toggle. mapBets walks the bets in order, sending old ones to
 * oldToVOMapper and new ones through mapNewBet, statusTitle and amountState. Two feature flags
 * steer the output: the ticket bet type names and the betting terms version.
 */
package com.solrerix.bets.impl.ui.mapper

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.vo.ProgressBarVO
import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.operations.commons.ui.vo.BysonHistoryButtonVO
import com.meldalor.operations.impl.ui.data.ProfileProblemStateAction
import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.bets.api.domain.data.BetType
import com.solrerix.bets.api.domain.data.BetTypeInfo
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.data.BetStatusFilter
import com.solrerix.bets.impl.ui.data.BetStatusFilterState
import com.solrerix.bets.impl.ui.data.BetTypeFilterState
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import javax.inject.Inject
import kotlin.math.abs

/**
 * Maps the bets history (its bets, bet types and status filters) to what the screen shows; bets
 * of the old history (operations) go through [BetHistoryOldToVOMapper].
 */
class BetHistoryToVOMapper @Inject constructor(
    private val oldToVOMapper: BetHistoryOldToVOMapper,
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatFactory: IDateFormatFactory,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
) {

    /**
     * "All" first, then the types the server marks for the filter, in its sort order. A picker
     * (support ticket) offers only the types allowed for tickets, when the features name them.
     */
    fun mapBetTypeFilters(betTypes: List<BetTypeInfo>, isPicker: Boolean): List<BetTypeFilterVO> {
        // Read once per call; a null or empty list turns the picker restriction below off.
        val ticketTypes = appFeatures.bet.betTypeNamesForTickets
        // All always leads, so the result holds one more entry than the types that pass. Types
        // without a sort order go last (Int.MAX_VALUE), and sortedBy is stable, so ties keep the
        // server's order. The picker match uses the type's name, or its JSON value when the name
        // is null; the filter name falls back from caption to name to JSON value in the same way.
        return listOf(BetTypeFilterVO.All) + betTypes
            .filter { it.showInFilter }
            .filter { !isPicker || ticketTypes.isNullOrEmpty() || (it.betTypeName ?: it.betType.jsonValue) in ticketTypes }
            .sortedBy { it.sortOrder ?: Int.MAX_VALUE }
            .map { info ->
                BetTypeFilterVO(
                    betType = info.betType,
                    betSubTypeId = info.betSubTypeId,
                    unknownBetTypeName = if (info.betType == BetType.UNKNOWN) info.betTypeName else null,
                    filterName = (info.betTypeCaption ?: info.betTypeName ?: info.betType.jsonValue).asVO(),
                    filterIcon = IImageVO.Resource(R.drawable.ic_filter),
                )
            }
    }

    /**
     * No choice (one type or none) hides the filter, and so does an empty history with every type
     * shown; a few types fit the slider, more open the filter screen from the toggle.
     */
    internal fun mapBetTypeFilterState(
        shouldShowTooltip: Boolean,
        selectedFilter: BetTypeFilterVO,
        hasAnyBetHistory: Boolean,
        filters: List<BetTypeFilterVO>,
    ): BetTypeFilterState = when {
        // Two entries are All plus one type, so there is nothing to choose between.
        filters.size <= 2 -> BetTypeFilterState.Hidden
        // With no bets and All chosen there is nothing to filter; a chosen type keeps the filter
        // shown even with no bets.
        !hasAnyBetHistory && !selectedFilter.isSelected -> BetTypeFilterState.Hidden
        // MAX_SLIDER_FILTERS counts All too: All plus four types (5) fit the slider, and All plus
        // five (6) switch to the toggle, which carries only whether a type is chosen.
        filters.size <= MAX_SLIDER_FILTERS -> BetTypeFilterState.Slider(filters, shouldShowTooltip, selectedFilter)
        else -> BetTypeFilterState.Toggle(selectedFilter.isSelected, shouldShowTooltip)
    }

    /** The status chips, the selected one marked; hidden with fewer than two statuses to pick from or no bets. */
    internal fun mapBetStatusFilters(
        balance: Balance,
        availableStatuses: List<BetStatusFilter>,
        selectedStatus: BetStatusFilter,
        isPaymentEnabled: Boolean,
        hasAnyBetHistory: Boolean,
    ): BetStatusFilterState =
        if (!hasAnyBetHistory || availableStatuses.size < 2) {
            // With no bets the chips are hidden even when a status is selected.
            BetStatusFilterState.Hidden
        } else {
            // Chips keep the order of availableStatuses. The id is the payload's enum name, and
            // each chip equal to selectedStatus is marked.
            BetStatusFilterState.Shown(availableStatuses.map { status ->
                FilterVO(
                    id = status.payload.name,
                    text = status.title,
                    isSelected = status == selectedStatus,
                    type = FilterType(status.payload),
                )
            })
        }

    /**
     * The bets (or, with none, an empty state that offers to reset the bet type or to go to the
     * popular events), the loading row while more pages come, the old-site button and the footer.
     */
    fun mapBets(
        bets: List<BetHistory>,
        footerState: FooterState,
        bysonHistoryButtonTitle: IStringVO?,
        hasMoreData: Boolean,
        isBetTypeFilterSelected: Boolean,
    ): List<IViewObject> {
        val items = ArrayList<IViewObject>()
        // The empty state appears only when no further page is pending; while more pages may come,
        // the loading row below stands in for it.
        if (bets.isEmpty() && !hasMoreData) {
            items += if (isBetTypeFilterSelected) {
                ProblemStateVO(
                    description = IStringVO.Resource(R.string.bets_bet_history_empty_for_type),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.bets_bet_type_filter_reset),
                    action = ProfileProblemStateAction.ACTION_RESET_BET_TYPE_FILTER,
                )
            } else {
                ProblemStateVO(
                    description = IStringVO.Resource(R.string.bets_bet_history_empty),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.bets_bet_history_go_populars),
                    action = ProfileProblemStateAction.ACTION_GO_POPULARS,
                )
            }
        }
        // Old and new bets may be mixed in one list; each keeps its position, and old ones are
        // mapped by oldToVOMapper.
        bets.forEach { bet ->
            items += when (bet) {
                is BetHistory.BetHistoryOld -> oldToVOMapper.mapOldBet(bet)
                is BetHistory.BetHistoryNew -> mapNewBet(bet)
            }
        }
        // The order is fixed: rows, then the loading row, the old-site button and the footer, so
        // the loading row sits directly below the last bet.
        if (hasMoreData) items += ProgressBarVO()
        bysonHistoryButtonTitle?.let { items += BysonHistoryButtonVO(title = it) }
        // Other footer states add nothing.
        if (footerState is FooterState.Enabled) items += footerState.toVoWithTopDivider()
        return items
    }

    /** A failed history request: its description with a retry button; nothing for a loaded one. */
    fun mapErrorState(instance: FallibleInstance<BettingHistoryState>): List<IViewObject>? =
        (instance as? FallibleInstance.Error)?.let {
            // Any instance that is not an Error gives null rather than an empty list, so a caller
            // can tell no error apart from no rows.
            listOf(
                ProblemStateVO(
                    description = it.errorData.getUiDescription(),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.bets_bet_history_retry),
                    action = ProfileProblemStateAction.ACTION_RETRY,
                )
            )
        }

    /**
     * A zero stake or zero bonus stake leaves its amount state null, so a bet placed only from the
     * bonus account shows just the bonus amount. The coefficient appears only for sport and quick
     * game bets above zero, with two decimals in the default locale (1.857 gives 1.86).
     */
    private fun mapNewBet(bet: BetHistory.BetHistoryNew): BetHistoryVO.BetHistoryNewVO {
        // Null for every kind but Lottery; it drives both the lottery info and clickability.
        val lottery = bet as? BetHistory.BetHistoryNew.Lottery
        // The row id joins the coupon and object ids, so coupon 123 with object 4 gives "123_4"
        // and several objects of one coupon get distinct ids.
        return BetHistoryVO.BetHistoryNewVO(
            id = "${bet.couponId}_${bet.objectId}",
            betId = bet.couponId,
            betHistoryStatus = bet.betStatus,
            betStatus = statusTitle(bet.betStatus),
            monetaryAmountState = bet.betSum.takeIf { it != 0.0 }?.let { amountState(it, bet.winSum, bet.betStatus, false) },
            bonusAmountState = bet.bonusAccountBetSum.takeIf { it != 0.0 }
                ?.let { amountState(it, bet.bonusAccountWinSum, bet.betStatus, true) },
            betIdVO = IStringVO.Resource(R.string.bets_bet_history_item_id, bet.couponId),
            date = dateFormatFactory.dateMonth.format(bet.registrationTimeMillis).asVO(),
            time = dateFormatFactory.dateTimeFullTimeOnly.format(bet.registrationTimeMillis).asVO(),
            betType = typeCaption(bet).asVO(),
            betMode = null,
            coef = when (bet) {
                is BetHistory.BetHistoryNew.Sport -> bet.couponK.takeIf { it > 0 }?.let { String.format("%.2f", it).asVO() }
                is BetHistory.BetHistoryNew.QuickGame -> bet.couponK.takeIf { it > 0 }?.let { String.format("%.2f", it).asVO() }
                else -> null
            },
            additionalInfo = when (bet) {
                is BetHistory.BetHistoryNew.Casino -> bet.gameCaption.asVO()
                is BetHistory.BetHistoryNew.QuickGame -> bet.quickGameCaption.asVO()
                else -> null
            },
            isClickable = bet is BetHistory.BetHistoryNew.Sport || lottery != null,
            lotteryInfo = lottery?.let {
                // Built only for lottery bets; the sub-numbers are the one optional part.
                BetHistoryVO.BetHistoryNewVO.LotteryInfo(
                    lotteryTicketId = it.ticketId.asVO(),
                    lotteryProductName = it.productName.asVO(),
                    lotteryDrawNum = it.drawNum.asVO(),
                    lotteryMainNumbers = it.mainNumbers.asVO(),
                    lotterySubNumbers = it.subNumbers?.asVO(),
                    lotteryEventTimeMillis = it.eventTimeMills,
                )
            },
        )
    }

    /**
     * The trailing ?: "" turns any null caption into an empty string; only Unknown bets fall back
     * to their type name first.
     */
    private fun typeCaption(bet: BetHistory.BetHistoryNew): String = when (bet) {
        is BetHistory.BetHistoryNew.Sport -> bet.betTypeCaption
        is BetHistory.BetHistoryNew.Casino -> bet.betTypeCaption
        is BetHistory.BetHistoryNew.Lottery -> bet.betTypeCaption
        is BetHistory.BetHistoryNew.QuickGame -> bet.betTypeCaption
        is BetHistory.BetHistoryNew.Unknown -> bet.betTypeCaption ?: bet.betTypeName
    } ?: ""

    /**
     * The when is an exhaustive expression over the enum, so a new BetHistoryStatus will not
     * compile until it gets a title.
     */
    private fun statusTitle(status: BetHistoryStatus): IStringVO = IStringVO.Resource(
        when (status) {
            // REGISTERED and SOLD read the betting terms flag on each call; the other statuses
            // have one title each.
            BetHistoryStatus.REGISTERED ->
                if (appFeatures.useBettingTermsV2) R.string.bets_bet_history_item_status_not_calculated_2
                else R.string.bets_bet_history_item_status_not_calculated
            BetHistoryStatus.WIN -> R.string.bets_bet_history_item_status_won
            BetHistoryStatus.LOSE -> R.string.bets_bet_history_item_status_lost
            BetHistoryStatus.RETURN -> R.string.bets_bet_history_item_status_returned
            BetHistoryStatus.SOLD ->
                if (appFeatures.useBettingTermsV2) R.string.bets_bet_history_item_status_sold_2
                else R.string.bets_bet_history_item_status_sold
            BetHistoryStatus.ANNULED -> R.string.bets_bet_history_item_status_annuled
        }
    )

    /** The stake, and the win in green once the bet won; red once lost, grey while not calculated. */
    private fun amountState(stake: Double, win: Double, status: BetHistoryStatus, isBonus: Boolean) =
        CouponAmountChangeState(
            stakeSum = currencyFormatter.format(abs(stake)).asVO(),
            winSum = win.takeIf { it > 0 && status != BetHistoryStatus.RETURN }?.let { currencyFormatter.format(it).asVO() },
            amountColor = IColorVO.Attribute(
                when {
                    // The stake is formatted as its absolute value (-50.0 as 50.0), and the win
                    // only when it is above zero and the bet was not returned. Registered,
                    // returned and annulled bets stay grey whatever the win. Otherwise the colour
                    // goes by the win alone, so a sold bet with a win is green and a won bet with
                    // a zero win is red.
                    status == BetHistoryStatus.REGISTERED || status == BetHistoryStatus.RETURN ||
                        status == BetHistoryStatus.ANNULED -> R.attr.color_grey_900_100
                    win > 0 -> R.attr.color_accent_positive_100
                    else -> R.attr.color_accent_negative_100
                }
            ),
            isCalculated = status != BetHistoryStatus.REGISTERED,
            isSingleCoupon = false,
            isEditAllowed = false,
            isBonusToCashRateVisible = isBonus,
        )

    private companion object {
        // Counts the All entry, so at most four types fit the slider.
        const val MAX_SLIDER_FILTERS = 5
    }
}
