/*
 * Turns betting domain state into view objects: the coupon mode bar, coupon and single-bet items,
 * the stake carousel, deposit balances, alerts, post-bet subscriptions, the fast-bet bar and the
 * bet input or bet-process result. The object keeps no state. Each public map overload takes one
 * domain state plus the formatters and feature flags it needs, and returns a VO, or null when an
 * optional state is absent. Text is built as string VOs: plain strings for money formatted at
 * once, resource references, or callbacks resolved later against an Android context. The
 * useBettingTermsV2 flag picks between paired string resources in many branches.
 */
package com.meldalor.betting.impl.ui.mapper

import android.net.Uri
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.data.BetAction
import com.meldalor.betting.api.domain.data.BetCarouselState
import com.meldalor.betting.api.domain.data.BetInputError
import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.api.domain.data.BettingDisallowedState
import com.meldalor.betting.api.domain.data.CarouselItem
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.api.domain.data.CouponBetInfoState
import com.meldalor.betting.api.domain.data.CouponModeBarEvent
import com.meldalor.betting.api.domain.data.CouponModeBarState
import com.meldalor.betting.api.domain.data.CouponState
import com.meldalor.betting.api.domain.data.FastBetIndicatorState
import com.meldalor.betting.api.domain.data.MakeDepositState
import com.meldalor.betting.api.domain.data.PostBetSubscriptionState
import com.meldalor.betting.api.domain.data.SingleBetInfoState
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.betting.api.ui.event.CouponModeBarEventVO
import com.meldalor.betting.commons.ui.vo.BetAlertVO
import com.meldalor.betting.commons.ui.vo.BetCarouselStateVO
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.commons.ui.vo.CouponBetInfoStateVO
import com.meldalor.betting.commons.ui.vo.CouponModeBarStateVO
import com.meldalor.betting.commons.ui.vo.CouponStateVO
import com.meldalor.betting.commons.ui.vo.FastBetBarState
import com.meldalor.betting.commons.ui.vo.MakeDepositStateVO
import com.meldalor.betting.commons.ui.vo.PostBetSubscriptionStateVO
import com.meldalor.betting.commons.ui.vo.SingleBetInfoStateVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.coupon.api.domain.data.BetSettingsState
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.CouponUpdateError
import com.meldalor.coupon.commons.ui.util.CouponItemVoUiHelper
import com.meldalor.coupon.commons.ui.vo.CouponItemVO
import com.meldalor.coupon.commons.ui.vo.diff.ParamVO
import com.meldalor.coupon.commons.ui.vo.diff.QuoteVO
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds no fields, so every result depends only on the arguments. The map overloads are told apart
 * by their parameter types. The private carousel-item overload is reached only through the
 * carousel-state map.
 */
object BetStateMapper {

    /**
     * Returns null when the bar state is null. Otherwise it builds the bar VO from the item count,
     * the aggregate quote and the system-bet flag, which is passed on as
     * isChangeableBetTypeApplied.
     */
    fun map(
        couponModeBarState: CouponModeBarState?,
        appFeatures: IAppFeatures,
    ): CouponModeBarStateVO? {
        return couponModeBarState?.let {
            // The count text is a callback, so the plural form is chosen against the context's
            // resources when the text is resolved, not when this VO is built. The count is both
            // the plural quantity and the format argument: with 3 items, the locale's plural rule
            // for 3 picks the form and 3 is printed. A feature flag switches between the
            // simplified and the regular plural resource.
            CouponModeBarStateVO(
                couponItemsText = IStringVO.Callback { context ->
                    if (appFeatures.useOxygenActionBar) {
                        context.resources.getQuantityString(
                            R.plurals.coupon_mode_bar_coupon_items_count_simplified,
                            couponModeBarState.couponItemsCount,
                            couponModeBarState.couponItemsCount,
                        )
                    } else {
                        context.resources.getQuantityString(
                            R.plurals.coupon_mode_bar_coupon_items_count,
                            couponModeBarState.couponItemsCount,
                            couponModeBarState.couponItemsCount,
                        )
                    }
                },
                aggregateQuote = couponModeBarState.aggregateQuote?.let { quote ->
                    QuoteVO(
                        quote.from.asCoefficientString(),
                        quote.to?.asCoefficientString(),
                        quote.direction,
                    )
                },
                isChangeableBetTypeApplied = couponModeBarState.isSystemBetType,
            )
        }
    }

    /**
     * Maps every bundle of the coupon into a coupon item VO, keeping the bundle order.
     * Manual-accept suppression is fixed to false here. The same input state is forwarded to every
     * item, so a successful bet marks all items as overridden at once.
     */
    fun map(
        couponState: CouponState,
        couponRestriction: CouponRestriction?,
        dateFormatFactory: IDateFormatFactory,
        inputState: BetInputState,
        isBetTypeDisabled: Boolean,
        isApplyBetChangeSettingDisabled: Boolean,
        betSettingsState: BetSettingsState,
        shouldShowApplyChangesSetting: Boolean,
    ) = CouponStateVO(
        couponItemBundles = couponState.couponItemBundles.map {
            // An item counts as restricted when the restriction's bet ID equals the item's
            // diff-accepted composite quote ID. Without a restriction the left side is null, so an
            // item with a non-null ID is not restricted.
            createCouponItemVO(
                couponItemBundle = it,
                selectedCouponCompositeQuoteID = couponState.selectedCouponItemCompositeQuoteID,
                shouldSuppressManualAcceptOption = false,
                dateFormatFactory = dateFormatFactory,
                isBetTypeDisabled = isBetTypeDisabled,
                isApplyBetChangeSettingDisabled = isApplyBetChangeSettingDisabled,
                betSettingsState = betSettingsState,
                shouldShowApplyChangesSetting = shouldShowApplyChangesSetting,
                isRestricted = couponRestriction?.restrictedBetID == it.couponItemWhenDiffAccepted.compositeQuoteID,
                inputState = inputState,
            )
        }
    )

    /**
     * Builds the view of one coupon item from the item as it stands after its diff is accepted.
     * Quote change, param change and the manual-acceptance flag come from the bundle's diff. The
     * single-bet map below derives the same fields inline rather than calling this function, so an
     * edit here does not reach the single-bet view.
     */
    private fun createCouponItemVO(
        inputState: BetInputState,
        couponItemBundle: CouponItemBundle,
        selectedCouponCompositeQuoteID: CompositeQuoteID?,
        shouldSuppressManualAcceptOption: Boolean,
        dateFormatFactory: IDateFormatFactory,
        isBetTypeDisabled: Boolean,
        isApplyBetChangeSettingDisabled: Boolean,
        betSettingsState: BetSettingsState,
        shouldShowApplyChangesSetting: Boolean,
        isRestricted: Boolean,
    ): CouponItemVO = with(couponItemBundle) {
        // Besides the fields derived in the blocks below, three rules apply. An item is overridden
        // whenever the input state is a successful bet, because the safe cast is non-null only for
        // BetSuccess. A null incompatibility flag counts as false. An existing last update error
        // takes precedence; the not-found error is added only when either the current item or the
        // diff-accepted item reports not found.
        CouponItemVO.create(
            couponItemWhenDiffAccepted = couponItemWhenDiffAccepted,
            compositeQuoteID = couponItemWhenDiffAccepted.compositeQuoteID,
            lineType = couponItemWhenDiffAccepted.lineType,
            disciplineID = couponItemWhenDiffAccepted.disciplineID,
            eventName = couponItemWhenDiffAccepted.eventName,
            quoteName = couponItemWhenDiffAccepted.quoteName,
            score = couponItemWhenDiffAccepted.run {
                // A hidden score gives null. Otherwise the special score is shown only when both
                // of its halves are non-null, and every other case shows the regular score. For
                // example, a special score whose first part is set but whose second is null falls
                // back to the regular score.
                if (!isScoreHiddenFromUser) {
                    if (specialScore?.first == null) {
                        CouponItemVoUiHelper.createScoreString(score)
                    } else {
                        if (specialScore?.second == null) {
                            CouponItemVoUiHelper.createScoreString(score)
                        } else {
                            CouponItemVoUiHelper.createSpecialScoreString(specialScore)
                        }
                    }
                } else {
                    null
                }
            },
            eventTime = couponItemWhenDiffAccepted.run {
                if (liveTimer != null) {
                    // Checked before the start time, so an item that has both a live timer and a
                    // start time shows the live timer.
                    EventTimeState.Live(liveTimer!!)
                } else if (startTimeMillis != null) {
                    // Formatting is deferred into a callback, so the verbal date-time text without
                    // the year is produced only when the string is resolved. The start time is
                    // read from the same item at that moment.
                    val startTimeText = IStringVO.Callback {
                        dateFormatFactory.dateTimeWithoutYearVerbal.format(
                            couponItemWhenDiffAccepted.startTimeMillis!!,
                        )
                    }
                    EventTimeState.Upcoming(startTimeText)
                } else {
                    // With neither a live timer nor a start time, the item shows no time.
                    EventTimeState.Empty
                }
            },
            quote = QuoteVO.create(couponItemWhenDiffAccepted, diff.quoteChange),
            param = ParamVO.create(couponItemWhenDiffAccepted, diff.paramChange),
            hasChangesToBeAcceptedManually = diff.shouldBeAcceptedManually,
            shouldSuppressManualAcceptOption = shouldSuppressManualAcceptOption,
            isBlocked = couponItemWhenDiffAccepted.run {
                // The item is blocked when either its event or its quote is blocked.
                isEventBlocked || isQuoteBlocked
            },
            isEventFinished = couponItemBundle.couponItemWhenDiffAccepted.isEventFinished,
            isQuoteRemoved = couponItemBundle.couponItemWhenDiffAccepted.isQuoteRemoved,
            isSelected = selectedCouponCompositeQuoteID.let { selectedID ->
                if (selectedID == null) {
                    // Nothing is selected in the coupon, so the flag stays null instead of false,
                    // keeping "no selection" apart from "another item selected".
                    null
                } else {
                    // With a selection, only the item whose diff-accepted ID matches gets true;
                    // every other item gets false.
                    couponItemWhenDiffAccepted.compositeQuoteID == selectedID
                }
            },
            isBetTypeDisabled = isBetTypeDisabled,
            isOverriddenItem = (inputState as? BetInputState.BetProcess.BetSuccess) != null,
            isIncompatible = couponItemWhenDiffAccepted.isIncompatible ?: false,
            isRestricted = isRestricted,
            lastUpdateError = couponItemWhenDiffAccepted.lastUpdateError
                // A coupon item that was not found and has no update error yet gets a "not found" error
                ?: if (couponItemBundle.couponItem.isNotFound || couponItemBundle.couponItemWhenDiffAccepted.isNotFound)
                    CouponUpdateError(
                        ErrorData.Message(message = IStringVO.Resource(R.string.coupon_item_not_found)),
                    )
                else null,
            isApplyBetChangeSettingDisabled = isApplyBetChangeSettingDisabled,
            betSettingsState = betSettingsState,
            shouldShowApplyChangesSetting = shouldShowApplyChangesSetting,
        )
    }

    /**
     * Maps the single-bet state into a VO holding one coupon item, and returns null when the state
     * or its bundle is null. It repeats the derivation of createCouponItemVO with these
     * differences: selection is always null, the item is never overridden, manual-accept
     * suppression is off, the start time goes through formatToVO instead of a callback, and
     * isBetTypeDisabled defaults to false.
     */
    fun map(
        singleBetInfoState: SingleBetInfoState?,
        couponRestriction: CouponRestriction?,
        isBetTypeDisabled: Boolean = false,
        dateFormatFactory: IDateFormatFactory,
        betSettingsState: BetSettingsState,
        isApplyBetChangeSettingDisabled: Boolean,
        shouldShowApplyChangesSetting: Boolean,
    ) = singleBetInfoState?.couponItemBundle?.let { couponItemBundle ->
        SingleBetInfoStateVO(
            couponItem = with(couponItemBundle) {
                // The restricted flag uses the same rule as the coupon list: the restriction's bet
                // ID must equal this item's diff-accepted composite quote ID.
                CouponItemVO.create(
                    couponItemWhenDiffAccepted = couponItemWhenDiffAccepted,
                    compositeQuoteID = couponItemWhenDiffAccepted.compositeQuoteID,
                    lineType = couponItemWhenDiffAccepted.lineType,
                    disciplineID = couponItemWhenDiffAccepted.disciplineID,
                    eventName = couponItemWhenDiffAccepted.eventName,
                    quoteName = couponItemWhenDiffAccepted.quoteName,
                    score = couponItemWhenDiffAccepted.run {
                        // Same score rule as in the coupon list: a hidden score gives null, and a
                        // special score is used only when both halves are set.
                        if (!isScoreHiddenFromUser) {
                            if (specialScore?.first == null) {
                                CouponItemVoUiHelper.createScoreString(score)
                            } else {
                                if (specialScore?.second == null) {
                                    CouponItemVoUiHelper.createScoreString(score)
                                } else {
                                    CouponItemVoUiHelper.createSpecialScoreString(specialScore)
                                }
                            }
                        } else {
                            null
                        }
                    },
                    eventTime = couponItemWhenDiffAccepted.run {
                        // Live timer first, then the start time, then no time at all.
                        if (liveTimer != null) {
                            EventTimeState.Live(liveTimer!!)
                        } else if (startTimeMillis != null) {
                            EventTimeState.Upcoming(
                                dateFormatFactory.dateTimeWithoutYearVerbal.formatToVO(
                                    startTimeMillis!!,
                                ),
                            )
                        } else {
                            EventTimeState.Empty
                        }
                    },
                    quote = QuoteVO.create(couponItemWhenDiffAccepted, diff.quoteChange),
                    param = ParamVO.create(couponItemWhenDiffAccepted, diff.paramChange),
                    hasChangesToBeAcceptedManually = diff.shouldBeAcceptedManually,
                    shouldSuppressManualAcceptOption = false,
                    isBlocked = couponItemWhenDiffAccepted.run {
                        isEventBlocked || isQuoteBlocked
                    },
                    isEventFinished = couponItemBundle.couponItemWhenDiffAccepted.isEventFinished,
                    isQuoteRemoved = couponItemBundle.couponItemWhenDiffAccepted.isQuoteRemoved,
                    isSelected = null,
                    isBetTypeDisabled = isBetTypeDisabled,
                    isOverriddenItem = false,
                    isIncompatible = couponItemWhenDiffAccepted.isIncompatible ?: false,
                    isRestricted = couponRestriction?.restrictedBetID ==
                            couponItemBundle.couponItemWhenDiffAccepted.compositeQuoteID,
                    lastUpdateError = couponItemWhenDiffAccepted.lastUpdateError
                        // A coupon item that was not found and has no update error yet gets a "not found" error
                        ?: if (singleBetInfoState.couponItemBundle
                                .couponItem.isNotFound ||
                            singleBetInfoState.couponItemBundle.couponItemWhenDiffAccepted.isNotFound
                        ) {
                            // Fallback error for an item that is reported not found by either its
                            // current or its diff-accepted version. An update error already on the
                            // item is kept instead.
                            CouponUpdateError(
                                ErrorData.Message(
                                    message = IStringVO.Resource(R.string.coupon_item_not_found),
                                ),
                            )
                        } else {
                            null
                        },
                    isApplyBetChangeSettingDisabled = isApplyBetChangeSettingDisabled,
                    betSettingsState = betSettingsState,
                    shouldShowApplyChangesSetting = shouldShowApplyChangesSetting,
                )
            },
        )
    }

    /**
     * Copies the bet type, the apply-changes setting and the availability of bet type picking,
     * which is taken from canMakeBets. The aggregate quote is mapped as in the coupon mode bar, so
     * a null `to` coefficient stays null.
     */
    fun map(
        couponBetInfoState: CouponBetInfoState,
        isBetTypeDisabled: Boolean,
        betSettingsState: BetSettingsState,
        isApplyBetChangeSettingDisabled: Boolean,
        shouldShowApplyChangesSetting: Boolean,
    ) = CouponBetInfoStateVO(
        currentBetType = couponBetInfoState.betType,
        isBetTypePickingAvailable = couponBetInfoState.canMakeBets,
        aggregateQuote = couponBetInfoState.aggregateQuote?.let { quote ->
            QuoteVO(
                quote.from.asCoefficientString(),
                quote.to?.asCoefficientString(),
                quote.direction,
            )
        },
        isBetTypeDisabled = isBetTypeDisabled,
        isApplyBetChangesDisabled = isApplyBetChangeSettingDisabled,
        settingType = betSettingsState.applyChangesSetting,
        shouldShowApplyChangesSetting = shouldShowApplyChangesSetting,
    )

    /**
     * Maps each carousel item in order. Every item gets the carousel's shared fraction size and
     * currency, which the stake items use for formatting.
     */
    fun map(
        carouselState: BetCarouselState,
        currencyFormatter: ICurrencyFormatter,
        appFeatures: IAppFeatures,
    ) = BetCarouselStateVO(
        items = carouselState.items.map {
            map(
                it,
                carouselState.fracSize,
                carouselState.currency,
                currencyFormatter,
                appFeatures,
            )
        },
    )

    /**
     * Unauthorized users get a hidden block. For authorized users, each balance is formatted with
     * the state's currency through balanceFormat, and a null balance stays null rather than being
     * shown as zero. Highlight and availability flags pass through unchanged.
     */
    fun map(
        makeDepositState: MakeDepositState,
        currencyFormatter: ICurrencyFormatter,
    ): MakeDepositStateVO = when (makeDepositState) {
        is MakeDepositState.Unauthorized -> {
            MakeDepositStateVO.Hidden
        }
        is MakeDepositState.Authorized -> {
            MakeDepositStateVO.Shown(
                monetaryBalance = makeDepositState.monetaryBalance?.let {
                    IStringVO.Plain(
                        currencyFormatter.balanceFormat(
                            Amount(
                                it,
                                makeDepositState.currency,
                            ),
                        ),
                    )
                },
                bonusBalance = makeDepositState.bonusBalance?.let {
                    IStringVO.Plain(
                        currencyFormatter.balanceFormat(
                            Amount(
                                it,
                                makeDepositState.currency,
                            ),
                        ),
                    )
                },
                isMonetaryBalanceHighlighted = makeDepositState.isMonetaryBalanceHighlighted,
                isBonusBalanceHighlighted = makeDepositState.isBonusBalanceHighlighted,
                isAvailable = makeDepositState.isAvailable,
            )
        }
    }

    /**
     * Dispatches on the carousel item subtype. Stake items format their amount with the carousel
     * currency, using fracSize as the number of places after the point; for example, a stake of
     * 100 with fracSize 2 is formatted with two decimals. Next to the text, each keeps a payload
     * with the raw stake or bonus object and the selection flag.
     */
    private fun map(
        carouselItem: CarouselItem,
        fracSize: Int,
        currency: ICurrency,
        currencyFormatter: ICurrencyFormatter,
        appFeatures: IAppFeatures,
    ) = when (carouselItem) {
        is CarouselItem.MakeDeposit -> {
            // Balances here use balanceFormat without an explicit number of decimals. The monetary
            // balance is always present, while the bonus balance is shown only when it is
            // non-null.
            CarouselItemVO.MakeDeposit(
                monetaryBalance = IStringVO.Plain(
                    currencyFormatter.balanceFormat(
                        Amount(
                            carouselItem.monetaryBalance,
                            currency,
                        ),
                    ),
                ),
                bonusBalance = carouselItem.bonusBalance?.let {
                    IStringVO.Plain(
                        currencyFormatter.balanceFormat(
                            Amount(
                                it,
                                currency,
                            ),
                        ),
                    )
                },
                isMonetaryBalanceHighlighted = carouselItem.isMonetaryBalanceHighlighted,
                isBonusBalanceHighlighted = carouselItem.isBonusBalanceHighlighted,
                isAvailable = carouselItem.isAvailable,
                isDepositButtonVisible = carouselItem.isDepositButtonVisible,
            )
        }
        is CarouselItem.AddToCart -> {
            // Only the coupon item ID goes into the payload.
            CarouselItemVO.AddToCart(
                isAvailable = carouselItem.isAvailable,
                payload = CarouselItemPayload.AddToCart(
                    couponItemId = carouselItem.couponItemId,
                ),
            )
        }
        is CarouselItem.ShareCoupon -> {
            // The coupon URI passes through unchanged.
            CarouselItemVO.ShareCoupon(
                isAvailable = carouselItem.isAvailable,
                couponUri = carouselItem.couponUri,
            )
        }
        is CarouselItem.PickSystemType -> {
            // The label is a resource formatted with bets in system and bets total, for example 2
            // and 3 as its two arguments. betsInSystem is also kept raw on the VO.
            CarouselItemVO.PickSystemType(
                betsInSystem = carouselItem.betsInSystem,
                label = IStringVO.Resource(
                    R.string.bet_system_type,
                    carouselItem.betsInSystem,
                    carouselItem.betsTotal,
                ),
                isHighlighted = carouselItem.isHighlighted,
                isAvailable = carouselItem.isAvailable,
            )
        }
        is CarouselItem.Stake.MonetaryBet.Min -> {
            CarouselItemVO.Stake.MonetaryBet.Min(
                stakeFormatted = IStringVO.Plain(
                    currencyFormatter.format(
                        amount = Amount(
                            value = carouselItem.stake,
                            currency = currency,
                        ),
                        placesAfterPoint = fracSize,
                    ),
                ),
                isAvailable = carouselItem.isAvailable,
                isSelected = carouselItem.isSelected,
                payload = CarouselItemPayload.Stake.Monetary.Min(
                    stake = carouselItem.stake,
                    isSelected = carouselItem.isSelected,
                ),
            )
        }
        is CarouselItem.Stake.MonetaryBet.Max -> {
            // Same shape as the minimum-stake item; only the VO and payload subtypes differ.
            CarouselItemVO.Stake.MonetaryBet.Max(
                stakeFormatted = IStringVO.Plain(
                    currencyFormatter.format(
                        amount = Amount(
                            value = carouselItem.stake,
                            currency = currency,
                        ),
                        placesAfterPoint = fracSize,
                    ),
                ),
                isAvailable = carouselItem.isAvailable,
                isSelected = carouselItem.isSelected,
                payload = CarouselItemPayload.Stake.Monetary.Max(
                    stake = carouselItem.stake,
                    isSelected = carouselItem.isSelected,
                ),
            )
        }
        is CarouselItem.Stake.MonetaryBet.AllIn -> {
            // All-in items carry ready-made amounts with their own currency, so the carousel
            // currency is not used here. The monetary text and the bonus text are each null when
            // their amount is absent. The payload keeps the item's single stake value.
            CarouselItemVO.Stake.MonetaryBet.AllIn(
                stakeFormatted = carouselItem.monetaryStake?.let { stake ->
                    IStringVO.Plain(
                        currencyFormatter.format(
                            amount = stake,
                            placesAfterPoint = fracSize,
                        ),
                    )
                },
                bonusStakeFormatted = carouselItem.bonusStake?.let { stake ->
                    IStringVO.Plain(
                        currencyFormatter.format(
                            amount = stake,
                            placesAfterPoint = fracSize,
                        ),
                    )
                },
                isAvailable = carouselItem.isAvailable,
                isSelected = carouselItem.isSelected,
                payload = CarouselItemPayload.Stake.Monetary.AllIn(
                    stake = carouselItem.stake,
                    isSelected = carouselItem.isSelected,
                ),
            )
        }
        is CarouselItem.Stake.MonetaryBet.Favourite -> {
            // Besides the stake and the selection flag, the payload keeps the favourite's type and
            // index.
            CarouselItemVO.Stake.MonetaryBet.Favourite(
                stakeFormatted = IStringVO.Plain(
                    currencyFormatter.format(
                        amount = Amount(
                            value = carouselItem.stake,
                            currency = currency,
                        ),
                        placesAfterPoint = fracSize,
                    ),
                ),
                isAvailable = carouselItem.isAvailable,
                isSelected = carouselItem.isSelected,
                payload = CarouselItemPayload.Stake.Monetary.Favourite(
                    stake = carouselItem.stake,
                    isSelected = carouselItem.isSelected,
                    type = carouselItem.type,
                    index = carouselItem.index,
                ),
            )
        }
        is CarouselItem.Stake.BonusBet.FreeBet -> {
            // The count text is always built, but shouldShowFreeBetsCount is true only above one:
            // with 1 free bet the count is hidden, with 2 it is shown.
            CarouselItemVO.Stake.BonusBet.FreeBet(
                stakeFormatted = IStringVO.Plain(
                    currencyFormatter.format(
                        amount = Amount(
                            value = carouselItem.stake,
                            currency = currency,
                        ),
                        placesAfterPoint = fracSize,
                    ),
                ),
                isAvailable = carouselItem.isAvailable,
                isSelected = carouselItem.isSelected,
                numberOfFreeBets = carouselItem.numberOfFreeBets.toString().asVO(),
                shouldShowFreeBetsCount = carouselItem.numberOfFreeBets > 1,
                payload = CarouselItemPayload.Stake.Bonus.FreeBet(
                    freeBet = carouselItem.freeBet,
                    isSelected = carouselItem.isSelected,
                ),
            )
        }
        is CarouselItem.Stake.BonusBet.RiskFreeBet -> {
            // Same count rule as for free bets: the count is shown only when there are two or more
            // risk-free bets.
            CarouselItemVO.Stake.BonusBet.RiskFreeBet(
                stakeFormatted = IStringVO.Plain(
                    currencyFormatter.format(
                        amount = Amount(
                            value = carouselItem.stake,
                            currency = currency,
                        ),
                        placesAfterPoint = fracSize,
                    ),
                ),
                isAvailable = carouselItem.isAvailable,
                isSelected = carouselItem.isSelected,
                numberOfRiskFreeBets = carouselItem.numberOfRiskFreeBets.toString().asVO(),
                shouldShowRiskFreeBetsCount = carouselItem.numberOfRiskFreeBets > 1,
                payload = CarouselItemPayload.Stake.Bonus.RiskFreeBet(
                    riskFreeBet = carouselItem.riskFreeBet,
                    isSelected = carouselItem.isSelected,
                ),
            )
        }
        is CarouselItem.Stake.BonusBet.UnsupportedBet -> {
            // Unsupported bonus bets carry no count; the payload wraps the unsupported bet object.
            CarouselItemVO.Stake.BonusBet.UnsupportedBet(
                stakeFormatted = IStringVO.Plain(
                    currencyFormatter.format(
                        amount = Amount(
                            value = carouselItem.stake,
                            currency = currency,
                        ),
                        placesAfterPoint = fracSize,
                    ),
                ),
                isAvailable = carouselItem.isAvailable,
                isSelected = carouselItem.isSelected,
                payload = CarouselItemPayload.Stake.Bonus.UnsupportedBet(
                    unsupportedBet = carouselItem.unsupportedBet,
                    isSelected = carouselItem.isSelected,
                ),
            )
        }
        is CarouselItem.SetupFavouriteStakes -> {
            // Carries only availability and the betting terms flag.
            CarouselItemVO.SetupFavouriteStakes(
                isAvailable = carouselItem.isAvailable,
                useBettingTermsV2 = appFeatures.useBettingTermsV2,
            )
        }
    }

    /**
     * Produces both parts from the same input state: the input VO from mapInputState and the bonus
     * restriction widget. The widget is non-null only for an input with a bonus restriction error.
     * getBetInputErrorDescription returns null for that error, so its text reaches the screen
     * through the widget, not through the input error description.
     */
    fun map(
        inputState: BetInputState,
        currencyFormatter: ICurrencyFormatter,
        taxInfoStateMapper: ITaxInfoStateMapper,
        isFastBet: Boolean,
        appMetaInfo: IAppMetaInfo,
        appFeatures: IAppFeatures,
    ): BetInputStateBundle = BetInputStateBundle(
        betInputState = mapInputState(
            inputState = inputState,
            currencyFormatter = currencyFormatter,
            taxInfoStateMapper = taxInfoStateMapper,
            isFastBet = isFastBet,
            appMetaInfo = appMetaInfo,
            appFeatures = appFeatures,
        ),
        bonusRestrictionState = mapBonusRestriction(
            inputState = inputState,
        ),
    )

    /**
     * Builds the attention alert with the fixed ID bet_alert. The message and the action text
     * follow the betting terms flag, and the message is resolved through context.getText, which
     * keeps styled text. The action navigates with an empty withdrawal payload.
     */
    fun mapBetAlert(
        appFeatures: IAppFeatures,
    ) = BetAlertVO(
        alertVO = AlertVO.Default(
            "bet_alert",
            R.style.Widget_Betting_Alert_Attention,
            null,
            ICharSequenceVO.Callback { context ->
                if (appFeatures.useBettingTermsV2) {
                    context.getText(R.string.bet_alert_message_2)
                } else {
                    context.getText(R.string.bet_alert_message)
                }
            },
            if (appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.betting_restriction_action_bet_history_2)
            } else {
                IStringVO.Resource(R.string.betting_restriction_action_bet_history)
            },
            null,
        ),
        navigationPayload = BetsOperationsWithdrawalPayload(),
    )

    /**
     * Returns null when the alert is hidden. Otherwise it inspects the help center post entry, if
     * that entry is valid, to choose between a help center post and a web page. The resulting
     * alert shows its details action only when a link was found.
     */
    fun mapComboBetAlert(
        comboBetAlertIsVisible: Boolean,
        helpCenterPostEntry: ContentEntry?,
        siteBaseUrl: String,
        deviceInfo: IDeviceInfo,
        themeID: String,
    ): BetAlertVO? {
        return if (comboBetAlertIsVisible) {
            // Destructures into the help-center flag and the link. A missing or invalid entry
            // gives false and no link.
            val (isHelpCenter, link) = helpCenterPostEntry?.takeIf {
                it.isValid
            }?.let {
                val string = it.getString()
                // An entry containing -id is a help center post. Its key is the text after the
                // last slash, cut before -id. Example: a/b/rules-id42 gives rules-id42 after the
                // last slash, then rules before -id.
                val isHelpCenter = string.contains("-id")
                if (isHelpCenter) {
                    isHelpCenter.to(string.substringAfterLast("/").substringBefore("-id"))
                } else {
                    // Otherwise the entry is a link. Values not starting with http are treated as
                    // site paths under the mobile section, with duplicate slashes trimmed on both
                    // sides. For example, base B/ and entry /faq become B/mobile/faq plus query
                    // parameters.
                    isHelpCenter.to(
                        if (!string.startsWith("http")) {
                            val path = "mobile"
                            // Only site-relative paths receive the device and theme query
                            // parameters.
                            handleWithParams(
                                siteBaseUrl.removeSuffix("/") +
                                    "/$path/${string.removePrefix("/")}",
                                deviceInfo,
                                themeID,
                            )
                        } else {
                            // Links that already start with http are used as they are, with no
                            // parameters added.
                            string
                        },
                    )
                }
            } ?: false.to(null)
            // The close icon is tinted with a theme color attribute. For a help center post, the
            // payload lists the single post key, or is empty when there is none. Otherwise an
            // internal web page opens at the link, or at the site base URL when there is no link.
            BetAlertVO(
                alertVO = AlertVO.Default(
                    "comboBetAlert",
                    R.style.Widget_Betting_Alert_Service,
                    null,
                    ICharSequenceVO.Callback { context ->
                        context.getText(R.string.combo_bet_alert_message)
                    },
                    link?.let { IStringVO.Resource(R.string.more_details) },
                    IImageVO.Resource(
                        R.drawable.ic_close,
                        IColorVO.Attribute(R.attr.color_grey_500_100),
                    ),
                ),
                navigationPayload = if (isHelpCenter) {
                    HelpCenterPayload(
                        listOfNotNull(link),
                        isSinglePost = true,
                    )
                } else {
                    WebPayload.internal(url = link ?: siteBaseUrl)
                },
            )
        } else {
            null
        }
    }

    /**
     * Returns a dismissable restriction widget that shows the bonus restriction description, or an
     * empty string when that description is null. Every other input state or error gives null.
     */
    private fun mapBonusRestriction(
        inputState: BetInputState,
    ): RestrictionWidgetInfo? {
        // Only the Input state can carry a bonus restriction; bet-process and disallowed states go
        // straight to null.
        return if (inputState is BetInputState.Input) {
            when (val err = inputState.error) {
                is BetInputError.BonusRestriction -> {
                    RestrictionWidgetInfo(
                        title = null,
                        content =
                        IStringVO.Plain(err.restriction.description.orEmpty()),
                        color = R.attr.color_accent_negative_100,
                        isDismissable = true,
                        isArrowVisible = false,
                        isIconVisible = true,
                        isButtonVisible = false,
                        isChevronVisible = false,
                        isRoundedCornersEnabled = false,
                    )
                }
                else -> {
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * The when is used as an expression and has no else branch, so a new input state subtype
     * cannot compile until it gets a branch here.
     */
    private fun mapInputState(
        inputState: BetInputState,
        currencyFormatter: ICurrencyFormatter,
        taxInfoStateMapper: ITaxInfoStateMapper,
        isFastBet: Boolean,
        appMetaInfo: IAppMetaInfo,
        appFeatures: IAppFeatures,
    ): BetInputStateVO {
        return when (inputState) {
            is BetInputState.Input -> {
                // A non-null error selects the Erroneous variant, otherwise Normal. Both share
                // fracSize, currency, stake, the formatted potential win, the input source, the
                // formatted limits and the tax info. Erroneous also gets the error description and
                // the error's delay flag.
                inputState.error?.let {
                    BetInputStateVO.Input.Erroneous(
                        fracSize = inputState.fracSize,
                        currency = inputState.currency,
                        stake = inputState.stake,
                        potentialWinAmount = inputState.potentialWinAmount?.format(
                            currencyFormatter = currencyFormatter,
                        ),
                        betInputSource = inputState.betInputSource,
                        limits = inputState.limits?.let {
                            // Limits are formatted with the input currency into one plain string.
                            IStringVO.Plain(
                                currencyFormatter.format(
                                    it,
                                    inputState.currency,
                                ),
                            )
                        },
                        errorDescription = getBetInputErrorDescription(
                            error = it,
                            currency = inputState.currency,
                            currencyFormatter = currencyFormatter,
                            appFeatures = appFeatures,
                            appVariant = appMetaInfo.appVariant,
                        ),
                        showWithDelay = it.isDelayed,
                        taxInfoVO = taxInfoStateMapper.map(inputState.taxInfoState),
                        useBettingTermsV2 = appFeatures.useBettingTermsV2,
                    )
                }
                    ?: BetInputStateVO.Input.Normal(
                        fracSize = inputState.fracSize,
                        currency = inputState.currency,
                        stake = inputState.stake,
                        potentialWinAmount = inputState.potentialWinAmount?.format(
                            currencyFormatter = currencyFormatter,
                        ),
                        betInputSource = inputState.betInputSource,
                        limits = inputState.limits?.let {
                            IStringVO.Plain(
                                currencyFormatter.format(
                                    it,
                                    inputState.currency,
                                ),
                            )
                        },
                        taxInfoVO = taxInfoStateMapper.map(inputState.taxInfoState),
                        useBettingTermsV2 = appFeatures.useBettingTermsV2,
                    )
            }
            is BetInputState.BetProcess.BetSuccess -> {
                // A successful bet takes the fast-bet flag from the state itself, not from the
                // isFastBet argument of this mapper.
                BetInputStateVO.BetSuccess(
                    isFastBet = inputState.isFastBet,
                    useBettingTermsV2 = appFeatures.useBettingTermsV2,
                )
            }
            is BetInputState.BetProcess.BetInProgress -> {
                // The delay is rounded up to whole seconds and returned in milliseconds. Example:
                // 1500 ms gives 1.5, rounded up to 2, so 2000; 1000 stays 1000. A zero or negative
                // delay gives null: -500 rounds away from zero to -1 second, which is -1000 and
                // not positive.
                BetInputStateVO.BetInProgress(
                    betDelayMillis = inputState.betDelayMillis?.let {
                        // Going through the double's string form gives BigDecimal the short
                        // decimal text of the quotient, so 1500 becomes exactly 1.5 before
                        // rounding.
                        val seconds = BigDecimal((it.toDouble() / 1000).toString())
                            .setScale(
                                0,
                                RoundingMode.UP,
                            )
                            .toLong()
                        val delay = seconds * 1000
                        if (delay > 0) {
                            delay
                        } else {
                            null
                        }
                    },
                )
            }
            is BetInputState.BetProcess.BetError -> {
                // There are two error sources, coupon errors and ticket errors, and they are
                // checked in that order.
                val coupon = inputState.couponErrorData
                val ticket = inputState.errorData

                when {
                    // A coupon message error with code 100 wins over any ticket error. It shows
                    // its own message, or an unknown-error text when it has none.
                    coupon is ErrorData.Message && coupon.errorCode == 100 -> {
                        BetInputStateVO.BetError(
                            description = coupon.message
                                ?: IStringVO.Resource(R.string.err_unknown),
                            title = if (appFeatures.useBettingTermsV2) {
                                IStringVO.Resource(R.string.betting_dialog_title_bet_error_2)
                            } else {
                                IStringVO.Resource(R.string.betting_dialog_title_bet_error)
                            },
                        )
                    }
                    // Reached only when the coupon error did not match. A ticket message error
                    // with any code other than 200 is shown the same way.
                    ticket is ErrorData.Message && ticket.errorCode != 200 -> {
                        BetInputStateVO.BetError(
                            description = ticket.message
                                ?: IStringVO.Resource(R.string.err_unknown),
                            title = if (appFeatures.useBettingTermsV2) {
                                IStringVO.Resource(R.string.betting_dialog_title_bet_error_2)
                            } else {
                                IStringVO.Resource(R.string.betting_dialog_title_bet_error)
                            },
                        )
                    }
                    else -> {
                        // Everything else becomes a generic failure whose description is resolved
                        // later. It uses the coupon error's description when that is non-null,
                        // otherwise the ticket error's.
                        BetInputStateVO.BetFailure(
                            errorDescription = IStringVO.Callback {
                                coupon?.getUiDescription(it) ?: ticket.getUiDescription(it)
                            },
                            useBettingTermsV2 = appFeatures.useBettingTermsV2,
                        )
                    }
                }
            }
            is BetInputState.BetProcess.TimeoutViolation -> {
                // Too-frequent betting maps to a fixed failure text.
                BetInputStateVO.BetFailure(
                    if (appFeatures.useBettingTermsV2) {
                        IStringVO.Resource(R.string.err_bet_betting_too_often_2)
                    } else {
                        IStringVO.Resource(R.string.err_bet_betting_too_often)
                    },
                    useBettingTermsV2 = appFeatures.useBettingTermsV2,
                )
            }
            is BetInputState.BetProcess.InsufficientFunds -> {
                // Insufficient funds at bet time gets a fixed attention title; the description
                // comes from the error data when the text is resolved.
                BetInputStateVO.InsufficientFunds(
                    errorTitle = IStringVO.Resource(R.string.general_attention),
                    errorDescription = IStringVO.Callback {
                        inputState.errorData.getUiDescription(it)
                    },
                )
            }
            is BetInputState.BetProcess.StakeOutOfLimits -> {
                // A blank custom message counts as absent, so every branch below falls back to its
                // default text.
                val customErrorMessage = inputState.takeIf {
                    it.errorMessage.isBlank().not()
                }?.errorMessage

                // Local helper, so the generic out-of-limits text is chosen in one place for every
                // fallback branch.
                fun defaultFailure(): IStringVO = if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.err_bet_out_of_limits_2)
                } else {
                    IStringVO.Resource(R.string.err_bet_out_of_limits)
                }
                when {
                    // Only fast bets get limit-specific variants. Example with min 10 and max
                    // 1000: a stake of 5 is below the minimum, 2000 is over the maximum, and 500
                    // falls through to the generic failure. A missing stake or minimum also gives
                    // the generic failure, and without a maximum there is no over-limit case.
                    isFastBet -> {
                        val stake = inputState.stake
                        val minStake = inputState.minStake
                        val maxStake = inputState.maxStake
                        when {
                            stake == null || minStake == null -> {
                                BetInputStateVO.BetFailure(
                                    errorDescription = customErrorMessage?.asVO()
                                        ?: defaultFailure(),
                                    useBettingTermsV2 = appFeatures.useBettingTermsV2,
                                )
                            }
                            // The minimum-limit text gets the formatted minimum stake, and the VO
                            // also carries minStake itself.
                            stake < minStake -> {
                                BetInputStateVO.StakeOutOfLimits.BetLessThanMinLimit(
                                    minStake = minStake,
                                    errorDescription = customErrorMessage?.asVO()
                                        ?: if (appFeatures.useBettingTermsV2) {
                                            IStringVO.Resource(
                                                R.string.betting_stake_out_of_limits_dialog_description_min_stake_2,
                                                currencyFormatter.format(minStake),
                                            )
                                        } else {
                                            IStringVO.Resource(
                                                R.string.betting_stake_out_of_limits_dialog_description_min_stake,
                                                currencyFormatter.format(minStake),
                                            )
                                        },
                                )
                            }
                            // The over-limit text shows both formatted limits, minimum first, then
                            // maximum.
                            maxStake != null && stake > maxStake -> {
                                BetInputStateVO.StakeOutOfLimits.BetOverThanMaxLimit(
                                    errorDescription = customErrorMessage?.asVO()
                                        ?: if (appFeatures.useBettingTermsV2) {
                                            IStringVO.Resource(
                                                R.string.betting_stake_out_of_limits_dialog_description_limits_2,
                                                currencyFormatter.format(minStake),
                                                currencyFormatter.format(maxStake),
                                            )
                                        } else {
                                            IStringVO.Resource(
                                                R.string.betting_stake_out_of_limits_dialog_description_limits,
                                                currencyFormatter.format(minStake),
                                                currencyFormatter.format(maxStake),
                                            )
                                        },
                                )
                            }
                            else -> {
                                BetInputStateVO.BetFailure(
                                    errorDescription = customErrorMessage?.asVO()
                                        ?: defaultFailure(),
                                    useBettingTermsV2 = appFeatures.useBettingTermsV2,
                                )
                            }
                        }
                    }
                    else -> {
                        // Non-fast bets always get the generic failure, using the custom message
                        // when one is set.
                        BetInputStateVO.BetFailure(
                            errorDescription = customErrorMessage?.asVO()
                                ?: defaultFailure(),
                            useBettingTermsV2 = appFeatures.useBettingTermsV2,
                        )
                    }
                }
            }
            is BetInputState.BetProcess.ResultUnknown -> {
                // An unknown result maps to a failure with a fixed text chosen only by the terms
                // flag.
                BetInputStateVO.BetFailure(
                    if (appFeatures.useBettingTermsV2) {
                        IStringVO.Resource(R.string.err_bet_result_unknown_2)
                    } else {
                        IStringVO.Resource(R.string.err_bet_result_unknown)
                    },
                    useBettingTermsV2 = appFeatures.useBettingTermsV2,
                )
            }
            is BetInputState.BettingDisallowed.CouponStateViolation -> {
                // Each coupon-state violation becomes an action prompt. Its error text is set only
                // when the state came from a bet attempt, and is null otherwise.
                when (val violation = inputState.violation) {
                    is BettingDisallowedState.CouponStateViolation.HasBlockedQuotes -> {
                        // Blocked quotes in single-bet mode hide the bet behind a close button. In
                        // coupon mode they clear all blocked quotes, and the button text depends
                        // on whether several items are blocked.
                        BetInputStateVO.ActionRequired(
                            action = if (violation.isInSingleBetMode) {
                                BetAction.HideBet
                            } else {
                                BetAction.ClearAllBlockedQuotes
                            },
                            buttonText = if (violation.isInSingleBetMode) {
                                IStringVO.Resource(R.string.general_close)
                            } else if (violation.multipleItems) {
                                IStringVO.Resource(R.string.coupon_action_remove_all_blocked_items)
                            } else {
                                IStringVO.Resource(R.string.coupon_action_remove_single_blocked_item)
                            },
                            errorDescription = if (inputState.asBetAttemptResult) {
                                if (appFeatures.useBettingTermsV2) {
                                    IStringVO.Resource(R.string.err_bet_failed_2)
                                } else {
                                    IStringVO.Resource(R.string.err_bet_failed)
                                }
                            } else {
                                null
                            },
                        )
                    }
                    is BettingDisallowedState.CouponStateViolation.HasRemovedQuotes -> {
                        // Removed quotes follow the same single-bet rule; in coupon mode one
                        // button text covers any number of finished items.
                        BetInputStateVO.ActionRequired(
                            action = if (violation.isInSingleBetMode) {
                                BetAction.HideBet
                            } else {
                                BetAction.ClearAllRemovedQuotes
                            },
                            buttonText = if (violation.isInSingleBetMode) {
                                IStringVO.Resource(R.string.general_close)
                            } else {
                                IStringVO.Resource(R.string.coupon_action_remove_all_finished_items)
                            },
                            errorDescription = if (inputState.asBetAttemptResult) {
                                if (appFeatures.useBettingTermsV2) {
                                    IStringVO.Resource(R.string.err_bet_failed_2)
                                } else {
                                    IStringVO.Resource(R.string.err_bet_failed)
                                }
                            } else {
                                null
                            },
                        )
                    }
                    is BettingDisallowedState.CouponStateViolation.HasChangesToBeAcceptedManually -> {
                        // Manual changes are accepted all at once in either mode; only the button
                        // text depends on how many items changed.
                        BetInputStateVO.ActionRequired(
                            action = BetAction.AcceptAllChanges,
                            buttonText = if (violation.multipleItems) {
                                IStringVO.Resource(R.string.coupon_action_accept_all_changes)
                            } else {
                                IStringVO.Resource(R.string.coupon_action_accept_single_change)
                            },
                            errorDescription = if (inputState.asBetAttemptResult) {
                                if (appFeatures.useBettingTermsV2) {
                                    IStringVO.Resource(R.string.err_bet_failed_2)
                                } else {
                                    IStringVO.Resource(R.string.err_bet_failed)
                                }
                            } else {
                                null
                            },
                        )
                    }
                }
            }
            is BetInputState.BettingDisallowed.CouponRestricted -> {
                // A restricted coupon prompts a request for a restriction-free coupon, with no
                // error text.
                BetInputStateVO.ActionRequired(
                    action = BetAction.RequestRestrictionFreeCoupon,
                    buttonText = if (appFeatures.useBettingTermsV2) {
                        IStringVO.Resource(R.string.request_restriction_free_coupon_2)
                    } else {
                        IStringVO.Resource(R.string.request_restriction_free_coupon)
                    },
                    errorDescription = null,
                )
            }
            is BetInputState.BettingDisallowed.CouponCountViolation -> {
                // With too few or too many coupon items, both input and submission are disallowed.
                // The message is formatted with the minimum or maximum count when it is resolved,
                // and the button keeps the place-bet text.
                BetInputStateVO.InputAndSubmitDisallowed(
                    errorDescription = when (val violation = inputState.violation) {
                        is BettingDisallowedState.CouponItemsCountViolation.InsufficientCouponItems -> {
                            IStringVO.Callback { context ->
                                context.getString(
                                    R.string.coupon_insufficient_items_format,
                                    violation.minCouponItemsCount,
                                )
                            }
                        }
                        is BettingDisallowedState.CouponItemsCountViolation.ExcessiveCouponItems -> {
                            IStringVO.Callback { context ->
                                context.getString(
                                    R.string.coupon_excessive_items_format,
                                    violation.maxCouponItemsCount,
                                )
                            }
                        }
                    },
                    buttonText = IStringVO.Resource(R.string.action_place_bet),
                )
            }
            is BetInputState.BettingDisallowed.CouponUpdateError -> {
                // A coupon update error offers a manual coupon update behind a retry button, with
                // no error text.
                BetInputStateVO.ActionRequired(
                    action = BetAction.ManuallyUpdateCoupon,
                    buttonText = IStringVO.Resource(R.string.action_retry),
                    errorDescription = null,
                )
            }
        }
    }

    /**
     * The event has a single case, mapped one to one.
     */
    fun map(event: CouponModeBarEvent): CouponModeBarEventVO {
        return when (event) {
            CouponModeBarEvent.PlayAttentionAttractingAnimation -> {
                CouponModeBarEventVO.PlayAttentionAttractingAnimation
            }
        }
    }

    /**
     * A null state gives null; otherwise the flags pass through unchanged, plus the betting terms
     * flag.
     */
    fun map(
        subscriptionState: PostBetSubscriptionState?,
        appFeatures: IAppFeatures,
    ): PostBetSubscriptionStateVO? {
        return subscriptionState?.let {
            PostBetSubscriptionStateVO(
                isSubscriptionToEventVisible = subscriptionState.isSubscriptionToEventVisible,
                isSubscribedToEventChecked = subscriptionState.isSubscribedToEventChecked,
                isSubscribedToCouponChecked = subscriptionState.isSubscribedToCouponChecked,
                useBettingTermsV2 = appFeatures.useBettingTermsV2,
                isSubscriptionToLiveEvent = subscriptionState.isSubscriptionToLiveEvent,
            )
        }
    }

    /**
     * The fast-bet stake is converted to Double and formatted with the state's currency. The
     * result goes into the stake resource chosen by the terms flag.
     */
    fun map(
        state: FastBetIndicatorState,
        currencyFormatter: ICurrencyFormatter,
        appFeatures: IAppFeatures,
    ): FastBetBarState = if (appFeatures.useBettingTermsV2) {
        FastBetBarState(
            stake = IStringVO.Resource(
                R.string.fast_bet_stake_2,
                currencyFormatter.format(
                    amount = state.stake.toDouble(),
                    currency = state.currency,
                ),
            ),
        )
    } else {
        FastBetBarState(
            stake = IStringVO.Resource(
                R.string.fast_bet_stake,
                currencyFormatter.format(
                    amount = state.stake.toDouble(),
                    currency = state.currency,
                ),
            ),
        )
    }

    /**
     * Returns the text for an input error, or null for a bonus restriction, which is shown through
     * the widget from mapBonusRestriction. Limit and factor errors format their amount with the
     * input currency; for example, a minimum limit of 10 is formatted as 10 in that currency
     * inside the under-minimum text.
     */
    private fun getBetInputErrorDescription(
        error: BetInputError,
        currency: ICurrency,
        currencyFormatter: ICurrencyFormatter,
        appFeatures: IAppFeatures,
        appVariant: AppVariant,
    ): IStringVO? {
        return when (error) {
            is BetInputError.UnderMinLimit -> {
                IStringVO.Resource(
                    R.string.betting_dialog_input_bet_label_under_min_limit_format,
                    currencyFormatter.format(
                        amount = error.minLimit.toDouble(),
                        currency = currency,
                    ),
                )
            }
            is BetInputError.OverMaxLimit -> {
                IStringVO.Resource(
                    R.string.betting_dialog_input_bet_label_over_max_limit_format,
                    currencyFormatter.format(
                        amount = error.maxLimit.toDouble(),
                        currency = currency,
                    ),
                )
            }
            is BetInputError.NotAMultipleOf -> {
                // The factor is formatted as an amount in the input currency, in the same way as
                // the limits above.
                IStringVO.Resource(
                    R.string.warning_bet_not_a_multiple_of,
                    currencyFormatter.format(
                        amount = error.factor.toDouble(),
                        currency = currency,
                    ),
                )
            }
            is BetInputError.InsufficientFunds -> {
                // The risk-free-bet wording is used only for risk-free bets in one specific app
                // variant. Every other case gets the generic insufficient-funds text.
                if (error.isRiskFreeBet && appVariant == AppVariant.PARIBET_RU) {
                    IStringVO.Resource(R.string.insufficient_funds_risk_free_bet)
                } else {
                    IStringVO.Resource(R.string.insufficient_funds)
                }
            }
            is BetInputError.BonusError -> {
                // Uses the description first, then the action text, then an empty string, so this
                // branch always returns a non-null VO.
                IStringVO.Plain(
                    error.restriction.description
                        ?: error.restriction.actionText
                        ?: "",
                )
            }
            is BetInputError.BonusRestriction -> null
            is BetInputError.ProhibitiveLimits -> {
                // The limits type has a single prohibitive case; the gold bet's stake value is
                // formatted into the warning.
                when (error.limits) {
                    is StakeLimits.Prohibitive.GoldBetIncompatible -> {
                        IStringVO.Resource(
                            R.string.warning_bet_gold_bet_incompatible,
                            currencyFormatter.format(
                                error.limits
                                    .goldBet.stake.value
                                    .toDouble(),
                                currency = currency,
                            ),
                        )
                    }
                }
            }
            is BetInputError.CouponRejected -> {
                // The rejection's own message wins; otherwise a default text is chosen by the
                // terms flag.
                error.rejection.cantBetMessage ?: if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.cant_bet_default_message_2)
                } else {
                    IStringVO.Resource(R.string.cant_bet_default_message)
                }
            }
            is BetInputError.CouponRestricted -> error.message
        }
    }

    /**
     * With withSuccess true, both a bet in progress and a successful bet disable betting. With
     * false, only the in-progress state does.
     */
    fun isBetDisabled(inputState: BetInputState, withSuccess: Boolean = true) = if (withSuccess) {
        inputState is BetInputState.BetProcess.BetInProgress ||
            inputState is BetInputState.BetProcess.BetSuccess
    } else {
        inputState is BetInputState.BetProcess.BetInProgress
    }

    /**
     * Appends the device locale twice (as locale and as lang), the theme, the system ID, the
     * request platform and a webview flag. Uri.Builder encodes each value and keeps any query the
     * URL already had. buildString only wraps the single resulting string.
     */
    private fun handleWithParams(url: String, deviceInfo: IDeviceInfo, themeID: String): String {
        return buildString {
            Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("locale", deviceInfo.localeISO2)
                .appendQueryParameter("lang", deviceInfo.localeISO2)
                .appendQueryParameter("theme", themeID)
                .appendQueryParameter("sysId", deviceInfo.sysId.toString())
                .appendQueryParameter("platform", deviceInfo.requestPlatform)
                .appendQueryParameter("webview", "true")
                .build()
                .toString()
                .let {
                    append(it)
                }
        }
    }
}
