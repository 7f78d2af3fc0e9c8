/*
 * Turns operation and coupon records from the network and domain layers into UI view objects for a
 * history list: signed amount strings, amount colors, date and time parts, type labels,
 * coefficients, per-bet rows and subscription status. Two entry points each build an
 * OperationCoupon, one from a ComputationOperation and one from an AtomicOperation. The third
 * builds a LineHistoryCoupon from a CouponDetails.Line. It first derives an OperationCouponState,
 * then maps every bet, and uses that state and those rows to pick wins, colors and the
 * subscription option. The only state kept between calls is one precompiled, immutable regex, so
 * calls need no particular order.
 */
package com.meldalor.operations.impl.ui.util

import com.solrerix.core.common.ext.asCoefficient
import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.data.dateformat.IDateFormat
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.quotes.api.domain.BetPotentialWinUtil
import com.meldalor.coupon.api.domain.data.CouponType
import com.meldalor.history.api.domain.model.CouponBetResult
import com.meldalor.history.api.domain.model.CouponHistoryBetItem
import com.meldalor.history.api.domain.model.CouponHistorySubscription
import com.meldalor.operations.api.domain.data.Bet
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.model.OperationCoupon
import com.meldalor.operations.api.network.data.AtomicOperation
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.api.network.data.ComputationOperation.BetType
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.LineHistoryCoupon
import com.meldalor.operations.impl.ui.data.OperationCouponState
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.text.Regex

internal object RepositoryUtil {
    /**
     * Compiled once and reused for every bet. EVENT_TITLE_REGEX is a const and so inlined at
     * compile time, which is why using it here, before its declaration, is fine.
     */
    private val eventTitlePattern = Regex(EVENT_TITLE_REGEX)

    /**
     * A positive sum gets an explicit "+"; a zero or negative sum gets no added prefix. The main
     * amount is colored positive when either the sum or the bonus sum is above zero, so sum -5
     * with bonusSum 3 still shows in the positive color. Both amounts count as not calculated
     * while the operation types include BET_REGISTERED. The bonus amount is dropped (null) only
     * when bonusSum is exactly 0.0. A null marker becomes "", and the date and time come from
     * lastTimestampMillis without scaling.
     */
    fun getOperationCouponFromOperation(
            operation: ComputationOperation,
            currencyFormatter: ICurrencyFormatter,
            dateFormatFactory: IDateFormatFactory
    ): OperationCoupon = OperationCoupon(
            name = operation.name.asVO(),
            resultColor = IColorVO.Attribute(R.attr.color_grey_900_100),
            sum = CouponAmountChangeState(
                    stakeSum = IStringVO.Plain(((if (operation.sum > 0) "+" else "") + currencyFormatter.format(operation.sum))),
                    winSum = null,
                    amountColor = if (operation.sum > 0 || operation.bonusSum > 0)
                        IColorVO.Attribute(R.attr.color_accent_positive_100)
                    else
                        IColorVO.Attribute(R.attr.color_accent_negative_100),
                    isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                    isFreeBetCoupon = false,
                    isRiskFree = false,
                    isBonusAmount = false,
            ),
            bonusSum = if (operation.bonusSum == 0.0) null
                    else CouponAmountChangeState(
                    stakeSum = IStringVO.Plain(((if (operation.bonusSum > 0) "+" else "") + currencyFormatter.format(operation.bonusSum))),
                    winSum = null,
                    amountColor = if (operation.bonusSum > 0)
                        IColorVO.Attribute(R.attr.color_accent_positive_100)
                    else
                        IColorVO.Attribute(R.attr.color_accent_negative_100),
                    isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                    isFreeBetCoupon = false,
                    isRiskFree = false,
                    isBonusAmount = true,
            ),
            marker = operation.marker ?: "",
            id = operation.id,
            saldoId = operation.saldoId,
            datePart = operation.lastTimestampMillis.formatTimestamp(dateFormatFactory.dateMonth),
            timePart = operation.lastTimestampMillis.formatTimestamp(dateFormatFactory.dateTimeFullTimeOnly),
            type = operation.getOperationType()
    )

    /**
     * There are three sign rules. In a registered bet, both amounts are shown as stakes: the
     * absolute value with "-" and the negative color, whatever the raw sign, so a raw sum of 50.0
     * shows as "-" plus 50. Otherwise a positive value gets "+" and the positive color, a negative
     * value gets "-", and zero gets no sign but still the negative color. Because of the outer
     * branch, isCalculated is false in the registered branch and true everywhere else.
     */
    fun getOperationCouponFromAtomicOperation(
            operation: AtomicOperation,
            currencyFormatter: ICurrencyFormatter,
            dateFormatFactory: IDateFormatFactory
    ): OperationCoupon {
        // Reused, first for the main amount and then for the bonus amount, in the non-registered
        // branch.
        var operationSign: String
        val sumMain: CouponAmountChangeState
        val bonus: CouponAmountChangeState?

        if (operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED)) {
            sumMain = CouponAmountChangeState(
                    stakeSum = IStringVO.Plain(((if (operation.rawOperation.sum == 0.0) "" else "-") + currencyFormatter.format(abs(operation.rawOperation.sum)))),
                    winSum = null,
                    amountColor = IColorVO.Attribute(R.attr.color_accent_negative_100),
                    isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                    isFreeBetCoupon = false,
                    isRiskFree = false,
                    isBonusAmount = false,
            )
            // A zero bonus yields no bonus amount at all.
            bonus = if ((operation.rawOperation.bonusSum == 0.0)) null
            else CouponAmountChangeState(
                    stakeSum = IStringVO.Plain(((if (operation.rawOperation.bonusSum == 0.0) "" else "-") + currencyFormatter.format(abs(operation.rawOperation.bonusSum)))),
                    winSum = null,
                    amountColor = IColorVO.Attribute(R.attr.color_accent_negative_100),
                    isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                    isFreeBetCoupon = false,
                    isRiskFree = false,
                    isBonusAmount = true,
            )

        } else {
            // Strictly positive only: 0.0 falls into the else branch.
            if (operation.rawOperation.sum > 0) {
                operationSign = "+"
                sumMain = CouponAmountChangeState(
                        stakeSum = IStringVO.Plain((operationSign + currencyFormatter.format(abs(operation.rawOperation.sum)))),
                        winSum = null,
                        amountColor = IColorVO.Attribute(R.attr.color_accent_positive_100),
                        isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                        isFreeBetCoupon = false,
                        isRiskFree = false,
                        isBonusAmount = false,
                )
            } else {
                // A zero sum shows as an unsigned 0 in the negative color.
                operationSign = (if (operation.rawOperation.sum == 0.0) "" else "-")
                sumMain = CouponAmountChangeState(
                        stakeSum = IStringVO.Plain((operationSign + currencyFormatter.format(abs(operation.rawOperation.sum)))),
                        winSum = null,
                        amountColor = IColorVO.Attribute(R.attr.color_accent_negative_100),
                        isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                        isFreeBetCoupon = false,
                        isRiskFree = false,
                        isBonusAmount = false,
                )
            }
            // The bonus follows the same sign rule as the main sum.
            if (operation.rawOperation.bonusSum > 0) {
                operationSign = "+"
                bonus = CouponAmountChangeState(
                        stakeSum = IStringVO.Plain(((operationSign + currencyFormatter.format(abs(operation.rawOperation.bonusSum))))),
                        winSum = null,
                        amountColor = IColorVO.Attribute(R.attr.color_accent_positive_100),
                        isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                        isFreeBetCoupon = false,
                        isRiskFree = false,
                        isBonusAmount = true,
                )
            } else {
                operationSign = (if (operation.rawOperation.bonusSum == 0.0) "" else "-")
                // Unlike the main sum, a zero bonus is omitted instead of being shown as 0.
                bonus = if (operation.rawOperation.bonusSum == 0.0) null
                else CouponAmountChangeState(
                        stakeSum = IStringVO.Plain(((operationSign + currencyFormatter.format(abs(operation.rawOperation.bonusSum))))),
                        winSum = null,
                        amountColor = IColorVO.Attribute(R.attr.color_accent_negative_100),
                        isCalculated = !operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED),
                        isFreeBetCoupon = false,
                        isRiskFree = false,
                        isBonusAmount = true,
                )
            }
        }

        // Raw times are multiplied by 1000 before formatting, so the formatters here get
        // milliseconds. The marker and id are turned into strings.
        return OperationCoupon(
                name = IStringVO.Plain(operation.name),
                resultColor = IColorVO.Attribute(R.attr.color_grey_900_100),
                sum = sumMain,
                bonusSum = bonus,
                marker = operation.rawOperation.markerId.toString(),
                id = operation.rawOperation.id.toString(),
                saldoId = operation.rawOperation.saldoId,
                datePart = (operation.rawOperation.time * 1000L).formatTimestamp(dateFormatFactory.dateMonth),
                timePart = (operation.rawOperation.time * 1000L).formatTimestamp(dateFormatFactory.dateTimeFullTimeOnly),
                type = when (operation.betType) {
                    // Both casino variants share one label. Any bet type not listed here gives an
                    // empty plain string, not null.
                    BetType.ORDINARY -> IStringVO.Resource(R.string.profile_bet_type_line)
                    BetType.CASINO -> IStringVO.Resource(R.string.history_item_type_casino)
                    BetType.CASINO_24 -> IStringVO.Resource(R.string.history_item_type_casino)
                    BetType.SUPEREXPRESS -> IStringVO.Resource(R.string.profile_bet_type_superexpress)
                    BetType.QUICK_GAME -> IStringVO.Resource(R.string.history_item_type_quick_game)
                    else -> IStringVO.Plain("")
                }
        )
    }

    /**
     * Builds one history coupon. The state decides several things: whether potential wins or
     * actual wins are shown, whether bet results are visible, the amount color, and whether a
     * subscription can be offered.
     */
    fun getLineHistoryCouponFromDetailsResponse(
            line: CouponDetails.Line,
            isSubscriptionInProgress: Boolean,
            isSubscribed: Boolean,
            dateFormatFactory: IDateFormatFactory,
            currencyFormatter: ICurrencyFormatter,
            appFeatures: IAppFeatures,
            isFullSubscriptionAvailable: Boolean,
    ): LineHistoryCoupon {
        val head = line.header
        // Derived from the header's state value together with the stake and the win, so the same
        // state value can map differently depending on the sums and the feature flags.
        val state = OperationCouponState.fromJsonValue(head.state, head.sum, head.winSum, appFeatures)

        // Coefficients appear on bet rows only when the coupon holds more than one bet. Per-bet
        // results are hidden for sold coupons. Mapping throws if any bet carries an unknown result
        // value.
        val dataBets: List<CouponHistoryBetItem> =
                line.bets.map {
                    getBetDataFromBet(
                        bet = it,
                        dateFormatFactory = dateFormatFactory,
                        showFactor = line.bets.size > 1,
                        showResult = state !is OperationCouponState.Calculated.Sold
                    )
                }
        // The server coefficient is used only when it is above zero. Otherwise the original
        // coefficient is used if it is positive, and if neither is positive, null makes the callee
        // multiply the bet coefficients.
        val coefficientOrSystem = getCoefficientOrSystemValueCoupon(
            serverCoef = head.couponK?.takeIf { it > 0.0 } ?: head.couponOriginalK?.takeIf { it > 0.0 },
            bets = dataBets,
            system = line.systemCount,
            couponType = line.type
        )
        // The header sum includes the bonus-account part. With sum 100 and bonusAccountSum 30, the
        // main stake is 70 and the bonus stake is 30.
        val sum = head.sum - head.bonusAccountSum
        val sumFree = head.bonusAccountSum

        val isRegistered = state is OperationCouponState.Registered

        // A potential win is only projected for registered coupons that are not systems. It uses
        // each bet's factor as a coefficient and the main stake, passed through its string form
        // into BigDecimal.
        val potentialWin = if (isRegistered && line.type != CouponType.SYSTEM) {
            BetPotentialWinUtil.getPotentialWin(
                coefficients = line.bets.map { it.factorValue.toDouble().asCoefficient() },
                stake = BigDecimal(sum.toString()),
                freeBetKind = line.freeBetKind
            )
        } else {
            null
        }

        // The same projection is made for the bonus stake, skipped when there is none.
        val potentialWinBonus = if (sumFree != 0.0 && isRegistered && line.type != CouponType.SYSTEM) {
            BetPotentialWinUtil.getPotentialWin(
                coefficients = line.bets.map { it.factorValue.toDouble().asCoefficient() },
                stake = BigDecimal(sumFree.toString()),
                freeBetKind = line.freeBetKind
            )
        } else {
            null
        }

        // At this point winSum holds only the bonus-account win, and only when the coupon is
        // calculated and that win is above zero. It is saved as freeBetWin before winSum is
        // overwritten.
        var winSum = if (state is OperationCouponState.Calculated) {
            head.bonusAccountWinSum?.takeIf { it > 0.0 }
        } else {
            null
        }
        val freeBetWin = winSum

        // With winSum 150 and a bonus-account win of 40, the main win is 110. If the header winSum
        // is null or not above zero, the main win is null even when a bonus-account win exists.
        winSum = if (state is OperationCouponState.Calculated) {
            // The main win excludes the part won on the bonus account
            head.winSum?.takeIf { it > 0.0 }?.let { it - (winSum ?: 0.0) }
        } else {
            null
        }

        // The potential win (registered coupons) takes priority. Failing that, the actual main win
        // (calculated coupons) is used. For any other state, both are null and no win string is
        // shown.
        val sumWinned: IStringVO? = potentialWin?.format(currencyFormatter) ?:
                if (winSum != null) currencyFormatter.format(winSum).asVO() else null


        // Whether a win string exists only changes the color for registered coupons.
        val resultColor = getResultColor(state, sumWinned != null)

        // A null type label becomes an empty string. The bonus amount is omitted when there is no
        // bonus stake. Free-bet and risk-free flags are set on the main amount only.
        return LineHistoryCoupon(
                couponState = state,
                type = getTypeString(line.type, line.freeBetKind, appFeatures) ?: emptyStringVO(),
                id = head.regId,
                name = IStringVO.Resource(R.string.profile_marker_number_format, head.regId),
                datePart = (head.regTime * 1000L).formatTimestamp(dateFormatFactory.dateMonth),
                timePart = (head.regTime * 1000L).formatTimestamp(dateFormatFactory.dateTimeFullTimeOnly),
                sum = CouponAmountChangeState(
                    stakeSum = IStringVO.Plain(currencyFormatter.format(abs(sum))),
                    winSum = sumWinned,
                    amountColor = resultColor,
                    isCalculated = !isRegistered,
                    isFreeBetCoupon = line.freeBetKind == FreeBetKind.FREE_BET,
                    isRiskFree = line.freeBetKind == FreeBetKind.RISKFREE_BET,
                    isBonusAmount = false
                ),
                sumBonus = if (sumFree == 0.0) null
                        else CouponAmountChangeState(
                    stakeSum = IStringVO.Plain(currencyFormatter.format(abs(sumFree))),
                    winSum =
                    potentialWinBonus?.format(currencyFormatter)
                            ?: if (freeBetWin != null) currencyFormatter.format(freeBetWin).asVO() else null,
                    amountColor = resultColor,
                    isCalculated = !isRegistered,
                    isFreeBetCoupon = false,
                    isRiskFree = false,
                    isBonusAmount = true
                ),
                coefficientOrSystem = coefficientOrSystem,
                subLines = dataBets,
                canSubscribe = if (!isFullSubscriptionAvailable)
                    CouponHistorySubscription.SubscriptionUnavailable
                else when {
                    // Order matters. The feature flag checked above overrides everything. A
                    // subscription in progress is shown before the state is checked. A coupon that
                    // is not registered is never offered a subscription, even when isSubscribed is
                    // true.
                    isSubscriptionInProgress -> CouponHistorySubscription.InProgress
                    !isRegistered -> CouponHistorySubscription.SubscriptionUnavailable
                    isSubscribed -> CouponHistorySubscription.Subscribed
                    else -> CouponHistorySubscription.NotSubscribed
                },
                useBettingTermsV2 = appFeatures.useBettingTermsV2
        )
    }

    /**
     * Combines the coupon type with the free-bet kind into one label. Returns null when the coupon
     * type is null or not handled.
     */
    private fun getTypeString(couponType: CouponType?, freeBetKind: FreeBetKind?, appFeatures: IAppFeatures): IStringVO? {
        val freeBetStringId: IStringVO? = when(freeBetKind) {
            FreeBetKind.FREE_BET -> IStringVO.Resource(R.string.bets_bet_history_item_mode_freebet)
            // The risk-free wording depends on the useBettingTermsV2 feature flag.
            FreeBetKind.RISKFREE_BET -> if (appFeatures.useBettingTermsV2)
                IStringVO.Resource(R.string.bets_bet_history_item_mode_riskfreebet_2)
            else
                IStringVO.Resource(R.string.bets_bet_history_item_mode_riskfreebet)
            null -> null
        }

        // Singles and combos with a free-bet kind get a combined label, built later inside a
        // callback from the free-bet label. Without a free-bet kind, they get the plain type
        // label.
        return when (couponType) {
            CouponType.SINGLE -> if (freeBetStringId != null) {
                IStringVO.Callback {
                    it.getTypeStringSingle(freeBetStringId)
                }
            } else {
                IStringVO.Resource(R.string.coupon_item_bet_type_single)
            }

            CouponType.EXPRESS -> if (freeBetStringId != null) {
                IStringVO.Callback {
                    it.getTypeStringCombo(freeBetStringId)
                }
            } else {
                IStringVO.Resource(R.string.coupon_item_bet_type_combo)
            }

            // Systems ignore the free-bet kind entirely.
            CouponType.SYSTEM -> IStringVO.Resource(R.string.coupon_item_bet_type_system)

            else -> null
        }
    }

    /**
     * isSumToNotNull only matters for Registered: grey 500 when a win string is shown, grey 900
     * otherwise. Returned and Sold share the key accent. Unregistered, Canceled and a null state
     * all fall back to grey 900.
     */
    private fun getResultColor(couponState: OperationCouponState?, isSumToNotNull: Boolean): IColorVO {
        return when (couponState) {
            OperationCouponState.Unregistered -> IColorVO.Attribute(R.attr.color_grey_900_100)
            is OperationCouponState.Registered -> if (isSumToNotNull) IColorVO.Attribute(R.attr.color_grey_500_100) else IColorVO.Attribute(R.attr.color_grey_900_100)
            is OperationCouponState.Calculated.Won -> IColorVO.Attribute(R.attr.color_accent_positive_100)
            is OperationCouponState.Calculated.Lost -> IColorVO.Attribute(R.attr.color_accent_negative_100)
            is OperationCouponState.Calculated.Returned -> IColorVO.Attribute(R.attr.color_accent_key_100)
            is OperationCouponState.Calculated.Sold -> IColorVO.Attribute(R.attr.color_accent_key_100)
            is OperationCouponState.Calculated.Canceled -> IColorVO.Attribute(R.attr.color_grey_900_100)
            null -> IColorVO.Attribute(R.attr.color_grey_900_100)
        }
    }

    /**
     * On a full match of the event name, the last group becomes the displayed event and the group
     * before it becomes liveClock. "LIVE 45:00 Team A - Team B" gives event "Team A - Team B" and
     * clock "45:00". Names that do not match are kept as they are, and a null name stays null with
     * no clock.
     */
    private fun getBetDataFromBet(bet: Bet, dateFormatFactory: IDateFormatFactory, showFactor: Boolean, showResult: Boolean): CouponHistoryBetItem {
        val eventTitleMatchResult = eventTitlePattern.matchEntire(bet.eventName.orEmpty())
        var event = bet.eventName
        var score: String? = null

        if (eventTitleMatchResult != null) {
            val groups = eventTitleMatchResult.groupValues
            // The pattern has three groups, so a match yields four group values. This check guards
            // the index arithmetic below.
            if(groups.size > 2) {
                event = groups.last()
                score = groups[groups.lastIndex - 1]
            }
        }

        // The start date is scaled from the stored unit to milliseconds. A missing start date
        // leaves the time null.
        val eventTime = bet.eventStartDate?.let {
            dateFormatFactory.dateTimeWithoutYearVerbal.format(it * 1000L)
        }

        // This throws for an unrecognized result value, which aborts the whole coupon mapping.
        val betResult = getBetResult(bet)

        // Once a result score exists, the event time is hidden. The state badge needs both the
        // caller's permission and a result other than NONE.
        return CouponHistoryBetItem(
            isDontShowScore = false,
            betScore = null,
            currentScore = null,
            eventId = bet.eventId,
            eventName = event,
            paramText = null,
            resultScore = bet.resultScore,
            betName = bet.stakeName,
            disciplineId = bet.sportId,
            result = betResult,
            coefficient = bet.factorValue.toDouble(),
            time = if (!bet.resultScore.isNullOrEmpty()) null else eventTime,
            shouldShowState = showResult && betResult != CouponBetResult.NONE,
            shouldShowCoefficient = showFactor,
            liveClock = score
        )
    }

    /**
     * Maps only these six exact lowercase values. Anything else raises IllegalStateException
     * through error().
     */
    private fun getBetResult(bet: Bet): CouponBetResult {
        return when(bet.result) {
            "cancel" -> CouponBetResult.CANCEL
            "return" -> CouponBetResult.RETURN
            "win" -> CouponBetResult.WIN
            "lose" -> CouponBetResult.LOSE
            "none" -> CouponBetResult.NONE
            "sold" -> CouponBetResult.SOLD
            else -> error("EventResult is not supported: ${bet.result}")
        }
    }

    /**
     * Builds the text for the coupon's coefficient column. Systems show their size label instead
     * of a number.
     */
    private fun getCoefficientOrSystemValueCoupon(
        serverCoef: Double?,
        bets: List<CouponHistoryBetItem>,
        system: Int,
        couponType: CouponType?,
    ): IStringVO = if (couponType == CouponType.SYSTEM) {
        // The system label gets the system count and the bet count, so a 2-of-3 system passes 2
        // and 3.
        IStringVO.Resource(R.string.bet_system_type, system, bets.size)
    } else {
        // Without a server value, the displayed coefficient is the product of the bet
        // coefficients: bets at 1.5 and 2.0 give 3.0. An empty bet list gives 1.0.
        val coef = serverCoef ?: bets.fold(1.0) { acc, bet -> acc * bet.coefficient }
        // If formatting yields null, an empty string is shown.
        IStringVO.Plain(coef.asCoefficientString().orEmpty())
    }

    /**
     * A missing bet type name gives an empty label instead of null.
     */
    private fun ComputationOperation.getOperationType(): IStringVO = betTypeName?.asVO() ?: emptyStringVO()

    /**
     * A null timestamp gives an empty plain string, so date and time parts are never null.
     */
    private fun Long?.formatTimestamp(dateFormat: IDateFormat): IStringVO = if (this != null) {
        IStringVO.Plain(dateFormat.format(this))
    } else {
        IStringVO.Plain("")
    }

    /**
     * Three groups: the literal LIVE, a digits:digits clock, and the rest of the title.
     */
    private const val EVENT_TITLE_REGEX = "(LIVE)\\s(\\d+:\\d+)\\s(.+)"
}
