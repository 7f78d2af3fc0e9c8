/*
 * Builds the list of carousel items shown with a bet entry form from eleven reactive inputs:
 * deposit, share, add-to-cart, system-type choices, bonus bets, favourite stakes and boundary
 * stakes. rxCarouselState combines the latest value of every input and lets the first combination
 * through at once. After that it keeps at most the last combination per 100 ms and hands each one
 * to createBetCarouselState. createCarouselItems derives shared flags from the betting-disallowed
 * state, calls one builder per item kind, and sorts the union with a comparator built on the
 * private SortOrder. isBetAvailable decides whether each stake item is available by checking the
 * stake limits and the balance, and some amounts are rounded to multiples of 100 only under
 * AppVariant.FON_UB.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate

import android.net.Uri
import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.data.BetCarouselState
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.BettingDisallowedState
import com.meldalor.betting.api.domain.data.BonusBet
import com.meldalor.betting.api.domain.data.CarouselItem
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICarouselStateProvider
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import io.reactivex.Observable
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * The input streams are read only while the two public observables are built; the flags and app
 * info are kept for the item builders. shouldShowShareCouponItem and shouldShowAddToCartItem can
 * switch their item off entirely, and allowFreeBetsForSystemBetType decides whether bonus bets
 * appear for system bets.
 */
internal class CarouselStateProvider(
    rxLastAcceptedCouponItems: Observable<List<CouponItem>>,
    rxCouponUri: Observable<Uri>,
    rxBetType: Observable<out AugmentedBetType>,
    rxStakeData: Observable<StakeData>,
    rxLimits: Observable<Optional<StakeLimits>>,
    rxBonusBets: Observable<List<BonusBet>>,
    rxBetSettings: Observable<Optional<BetSettings>>,
    rxBettingDisallowedState: Observable<Optional<BettingDisallowedState>>,
    profileWatcher: IProfileController.Watcher,
    private val shouldShowAddToCartItem: Boolean,
    private val shouldShowShareCouponItem: Boolean,
    private val allowFreeBetsForSystemBetType: Boolean,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures
) : ICarouselStateProvider {
    /**
     * The carousel is hidden only while the disallowed state is CouponItemsCountViolation. An
     * empty Optional becomes null, which is not that type, so it counts as visible.
     */
    override val rxCarouselIsVisible: Observable<Boolean> = rxBettingDisallowedState.map { bettingDisallowedState ->
        bettingDisallowedState.toNullable() !is BettingDisallowedState.CouponItemsCountViolation
    }

    /**
     * combineLatest yields an untyped array, so map below casts each slot back. It emits nothing
     * until all eleven sources have emitted at least once, and after that it re-emits whenever any
     * of them changes.
     */
    @Suppress("UNCHECKED_CAST")
    override val rxCarouselState: Observable<BetCarouselState> = Observable.combineLatest(
        listOf(
            rxLastAcceptedCouponItems.map { it.size },
            rxCouponUri,
            rxBetType,
            rxStakeData,
            rxLimits,
            rxBonusBets,
            rxBetSettings,
            rxBettingDisallowedState,
            profileWatcher.rxBalance,
            profileWatcher.rxFracSize,
            profileWatcher.rxCurrency
        )
    ) { states -> states }
        // the first state passes immediately, the following ones are throttled
        .let { rxStates ->
            Observable.merge(
                rxStates.take(1L),
                rxStates.skip(1L).throttleLast(100L, TimeUnit.MILLISECONDS)
            )
        }
        .map { states ->
            val couponItemsCount = states[0] as Int
            // The indices must follow the order of the sources list above. Reordering one without
            // the other gives a ClassCastException, or silently swapped values where two slots
            // share a type.
            val couponUri = states[1] as Uri
            val betType = states[2] as AugmentedBetType
            val stakeData = states[3] as StakeData
            val limitsOpt = states[4] as Optional<StakeLimits?>
            val bonusBets = states[5] as List<BonusBet>
            val betSettingsOpt = states[6] as Optional<BetSettings?>
            val bettingDisallowedStateOpt = states[7] as Optional<BettingDisallowedState?>
            val balance = states[8] as Balance
            val fracSize = states[9] as Int
            val currency = states[10] as ICurrency
            // The payment flag is read from appFeatures on each emission instead of being one of
            // the combined streams, so a change to it alone does not produce a new state.
            createBetCarouselState(
                couponItemsCount = couponItemsCount,
                couponUri = couponUri,
                betType = betType,
                balance = balance,
                stakeData = stakeData,
                limitsOpt = limitsOpt,
                bonusBets = bonusBets,
                betSettingsOpt = betSettingsOpt,
                bettingDisallowedStateOpt = bettingDisallowedStateOpt,
                fracSize = fracSize,
                currency = currency,
                isPaymentEnabled = appFeatures.payment.isEnabled
            )
        }

    /**
     * Unwraps the Optionals to nullable values and pairs the item list with fracSize and currency,
     * which the state carries for formatting amounts.
     */
    private fun createBetCarouselState(
        couponItemsCount: Int,
        couponUri: Uri,
        betType: AugmentedBetType,
        balance: Balance,
        stakeData: StakeData,
        limitsOpt: Optional<StakeLimits?>,
        bonusBets: List<BonusBet>,
        betSettingsOpt: Optional<BetSettings?>,
        bettingDisallowedStateOpt: Optional<BettingDisallowedState?>,
        fracSize: Int,
        currency: ICurrency,
        isPaymentEnabled: Boolean
    ) = BetCarouselState(
        items = createCarouselItems(
            fracSize = fracSize,
            balance = balance,
            currency = currency,
            betType = betType,
            couponItemsCount = couponItemsCount,
            couponUri = couponUri,
            allowFreeBetsForSystemBetType = allowFreeBetsForSystemBetType,
            bonusBets = bonusBets,
            betSettings = betSettingsOpt.toNullable(),
            limits = limitsOpt.toNullable(),
            bettingDisallowedState = bettingDisallowedStateOpt.toNullable(),
            stakeData = stakeData,
            isPaymentEnabled = isPaymentEnabled
        ),
        fracSize = fracSize,
        currency = currency
    )

    /**
     * Builds every item kind independently and sorts the concatenation. The join order below does
     * not decide the final order; because sortedWith is stable, it only decides the order of items
     * that compare equal.
     */
    private fun createCarouselItems(
        fracSize: Int,
        balance: Balance,
        currency: ICurrency,
        betType: AugmentedBetType,
        couponItemsCount: Int,
        couponUri: Uri,
        allowFreeBetsForSystemBetType: Boolean,
        bonusBets: List<BonusBet>,
        betSettings: BetSettings?,
        limits: StakeLimits?,
        bettingDisallowedState: BettingDisallowedState?,
        stakeData: StakeData,
        isPaymentEnabled: Boolean
    ): List<CarouselItem> {
        // A bet in progress disables every interactive item. Coupon state or item-count violations
        // disable only the stake items, leaving deposit, share, cart and system choices usable.
        val isBetInProgress = bettingDisallowedState is BettingDisallowedState.BetInProgress
        val shouldDisableAllStakes = isBetInProgress
                || bettingDisallowedState is BettingDisallowedState.CouponStateViolation
                || bettingDisallowedState is BettingDisallowedState.CouponItemsCountViolation
        // The monetary balance is highlighted both for insufficient funds and for a bonus
        // restriction whose action is "ActionDeposit"; any other state leaves it plain.
        val shouldHighlightMakeDeposit =
            bettingDisallowedState is BettingDisallowedState.StakeViolation.InsufficientFunds
        val bonusRestriction =
                (bettingDisallowedState as? BettingDisallowedState.StakeViolation.BonusRestriction)?.restriction
        val shouldHighlightAsDepositable =
                bonusRestriction?.action == "ActionDeposit"
        val makeDepositItem = createDepositItem(
            balance,
            stakeData,
            shouldHighlightMakeDeposit = shouldHighlightMakeDeposit || shouldHighlightAsDepositable,
            shouldDisableDeposit = isBetInProgress,
            shouldDisplayDepositButton = isPaymentEnabled
        )
        val pickSystemItems = createSystemTypeItems(betType, couponItemsCount, isBetInProgress)
        val shareItem = createShareItem(couponUri, isBetInProgress)
        // Only a single bet has one coupon item to offer for the cart. For other bet types the id
        // is null and createCartToggleItem returns null.
        val couponItemId = (betType as? AugmentedBetType.Single)?.let {
            it.type.couponItemId
        }
        val cartToggleItem = createCartToggleItem(
            selectedCouponItemId = couponItemId,
            shouldDisableCartToggle = isBetInProgress
        )
        val monetaryItems = createFavouriteBetItems(
            balance = balance,
            currency = currency,
            stake = stakeData.stake,
            fracSize = fracSize,
            betSettings = betSettings,
            limits = limits,
            currentBetInputSource = stakeData.source,
            shouldDisableAllStakes = shouldDisableAllStakes
        )
        val marginalMonetaryItems = createMarginalBetItems(
            balance = balance,
            currency = currency,
            fracSize = fracSize,
            limits = limits,
            currentBetInputSource = stakeData.source,
            stakeAmount = stakeData.stake,
            shouldDisableAllStakes = shouldDisableAllStakes
        )
        val bonusBetItems = createBonusBetBetItems(
            currency = currency,
            betType = betType.type,
            allowFreeBetsForSystemBetType = allowFreeBetsForSystemBetType,
            bonusBets = bonusBets,
            limits = limits,
            currentBetInputSource = stakeData.source,
            shouldDisableAllStakes = shouldDisableAllStakes
        )
        // listOfNotNull drops the deposit, share and cart items that came back null before the
        // lists are joined.
        return (listOfNotNull(makeDepositItem, shareItem, cartToggleItem) +
                pickSystemItems +
                bonusBetItems +
                monetaryItems +
                marginalMonetaryItems).sortedWith(createComparator())
    }

    /**
     * Returns null when the balance is unavailable, so no deposit item appears at all.
     */
    private fun createDepositItem(
        balance: Balance,
        stakeData: StakeData,
        shouldHighlightMakeDeposit: Boolean,
        shouldDisableDeposit: Boolean,
        shouldDisplayDepositButton: Boolean
    ): CarouselItem? = when (balance) {
        is Balance.Unavailable -> null
        is Balance.Available -> {
            // Flags the bonus balance when a monetary stake exceeds the monetary balance but fits
            // in the total sport balance. Example: with monetary 50 and totalSport 80, a stake of
            // 60 is flagged, while 90 or 40 is not. A null stake or non-monetary stake data gives
            // false.
            val stakeCannotBeCoveredWithoutBonuses = stakeData is StakeData.Monetary &&
                stakeData.stake?.let { it > balance.monetary.value && it <= balance.totalSport.value } ?: false
            CarouselItem.MakeDeposit(
                monetaryBalance = balance.monetary.value,
                bonusBalance = balance.sportBonus?.value,
                isMonetaryBalanceHighlighted = shouldHighlightMakeDeposit,
                isBonusBalanceHighlighted = stakeCannotBeCoveredWithoutBonuses,
                isAvailable = !shouldDisableDeposit,
                isDepositButtonVisible = shouldDisplayDepositButton
            )
        }
    }

    private fun createSystemTypeItems(
        betType: AugmentedBetType,
        couponItemsCount: Int,
        shouldDisableSystemTypeItems: Boolean
    ): List<CarouselItem> {
        // System items need at least three coupon items; with fewer, the list is empty.
        return if (betType is AugmentedBetType.System && couponItemsCount >= 3) {
            // In selection mode every choice from 2 up to the item count minus 1 is offered, and
            // the current one is highlighted. Example: 5 items give 2, 3 and 4 out of 5.
            if (betType.isInSystemSelectionMode) {
                (2..<couponItemsCount).map { systemType ->
                    CarouselItem.PickSystemType(
                        betsInSystem = systemType,
                        betsTotal = couponItemsCount,
                        isHighlighted = betType.type.betsInSystem == systemType,
                        isAvailable = !shouldDisableSystemTypeItems
                    )
                }
            } else {
                // Outside selection mode only the current choice is shown, and it is always
                // highlighted.
                listOf(CarouselItem.PickSystemType(
                    betsInSystem = betType.type.betsInSystem,
                    betsTotal = couponItemsCount,
                    isHighlighted = true,
                    isAvailable = !shouldDisableSystemTypeItems
                ))
            }
        } else {
            emptyList()
        }
    }

    private fun createShareItem(
        couponUri: Uri,
        shouldDisable: Boolean
    ): CarouselItem? {
        // The constructor flag switches this item off whatever the coupon holds.
        if (!shouldShowShareCouponItem) return null
        return CarouselItem.ShareCoupon(
            couponUri = couponUri,
            isAvailable = !shouldDisable,
        )
    }

    private fun createCartToggleItem(
        selectedCouponItemId: CompositeQuoteID?,
        shouldDisableCartToggle: Boolean
    ): CarouselItem? {
        // The item needs both a single-bet coupon item id and the constructor flag.
        if (selectedCouponItemId == null || !shouldShowAddToCartItem) return null
        return CarouselItem.AddToCart(
            couponItemId = selectedCouponItemId,
            isAvailable = !shouldDisableCartToggle
        )
    }

    private fun createBonusBetBetItems(
        currency: ICurrency,
        betType: BetType,
        allowFreeBetsForSystemBetType: Boolean,
        bonusBets: List<BonusBet>,
        limits: StakeLimits?,
        currentBetInputSource: BetInputSource,
        shouldDisableAllStakes: Boolean
    ): List<CarouselItem> {
        // For system bets, bonus bets are offered only when allowFreeBetsForSystemBetType is set.
        if (betType is BetType.System && !allowFreeBetsForSystemBetType) {
            return emptyList()
        }
        // Bets with a zero or negative stake are dropped. Bets sharing type, stake and restriction
        // id then collapse into one item that reports the group size. The representative is the
        // bet that expires earliest, with a missing expiry counting as latest. Sorting by id first
        // means minByOrNull, which keeps the first minimum, picks the smallest id on ties.
        // Example: three bets of stake 10 expiring at 5, 3 and none give one item for the bet
        // expiring at 3, with count 3.
        return bonusBets
            .filter(::isBonusBetVisible)
            .groupBy { bet ->
                Triple(bet.type, bet.stake, bet.restriction?.id)
            }
            .values
            .mapNotNull { bets ->
                bets
                    .sortedBy { bet -> bet.id }
                    .minByOrNull { bet -> bet.expireTimeMillis ?: Long.MAX_VALUE }
                    ?.let { bet ->
                        createBonusBetVO(
                            currency = currency,
                            bonusBet = bet,
                            limits = limits,
                            currentBetInputSource = currentBetInputSource,
                            count = bets.size,
                            shouldDisableAllStakes = shouldDisableAllStakes
                        )
                    }
            }
    }

    private fun isBonusBetVisible(bonusBet: BonusBet): Boolean {
        return bonusBet.stake > BigDecimal.ZERO
    }

    private fun createBonusBetVO(
        currency: ICurrency,
        bonusBet: BonusBet,
        limits: StakeLimits?,
        currentBetInputSource: BetInputSource,
        count: Int,
        shouldDisableAllStakes: Boolean
    ): CarouselItem.Stake.BonusBet {
        val bonusStake = bonusBet.stake
        // Balance is passed as null, so only the stake limits matter: isWithinGivenAmount treats a
        // null balance as enough, and the bonus stake is judged as a monetary amount.
        val isAvailable = !shouldDisableAllStakes &&
            isBetAvailable(
                monetaryStake = Amount(bonusStake, currency),
                bonusStake = null,
                balance = null,
                limits = limits
            )
        // Selected only when the current input came from a bonus bet with this exact id.
        val isSelected = currentBetInputSource is BetInputSource.Bonus && currentBetInputSource.payload.id == bonusBet.id
        // The UnsupportedBet item carries no count, so the group size is not passed on for it.
        return when (bonusBet) {
            is BonusBet.FreeBet -> CarouselItem.Stake.BonusBet.FreeBet(
                stake = bonusStake,
                isAvailable = isAvailable,
                isSelected = isSelected,
                numberOfFreeBets = count,
                freeBet = bonusBet
            )
            is BonusBet.RiskFreeBet -> CarouselItem.Stake.BonusBet.RiskFreeBet(
                stake = bonusStake,
                isAvailable = isAvailable,
                isSelected = isSelected,
                numberOfRiskFreeBets = count,
                riskFreeBet = bonusBet
            )
            is BonusBet.UnsupportedBet -> CarouselItem.Stake.BonusBet.UnsupportedBet(
                stake = bonusStake,
                isAvailable = isAvailable,
                isSelected = isSelected,
                unsupportedBet = bonusBet
            )
        }
    }

    /**
     * With no bet settings there are no favourite items and no setup item either.
     */
    private fun createFavouriteBetItems(
        balance: Balance,
        currency: ICurrency,
        stake: BigDecimal?,
        fracSize: Int,
        betSettings: BetSettings?,
        limits: StakeLimits?,
        currentBetInputSource: BetInputSource,
        shouldDisableAllStakes: Boolean
    ): List<CarouselItem> {
        if (betSettings == null) return emptyList()
        val items = when (betSettings.favoriteBetType) {
            BetSettings.FavoriteBetType.ABSOLUTE -> createAbsoluteFavouriteBetItems(
                balance = balance,
                currency = currency,
                stake = stake,
                amounts = betSettings.favoriteBetsSumAbsolute,
                limits = limits,
                currentBetInputSource = currentBetInputSource,
                shouldDisableAllStakes = shouldDisableAllStakes
            )
            BetSettings.FavoriteBetType.PERCENT -> createPercentFavouriteBetItems(
                balance = balance,
                currency = currency,
                stake = stake,
                fracSize = fracSize,
                percents = betSettings.favoriteBetsSumPercent,
                limits = limits,
                currentBetInputSource = currentBetInputSource,
                shouldDisableAllStakes = shouldDisableAllStakes
            )
        }
        // When settings exist but give no visible favourites, including when every one was
        // filtered out, a single SetupFavouriteStakes item takes their place. It is always
        // available, even while other stakes are disabled.
        return items.ifEmpty {
            listOf(CarouselItem.SetupFavouriteStakes(isAvailable = true))
        }
    }

    private fun createAbsoluteFavouriteBetItems(
        balance: Balance,
        currency: ICurrency,
        stake: BigDecimal?,
        amounts: List<BigDecimal>,
        limits: StakeLimits?,
        currentBetInputSource: BetInputSource,
        shouldDisableAllStakes: Boolean
    ): List<CarouselItem> {
        // The divider for roundToMultipleOfDivider and createLimitsList.
        val divider = BigDecimal.valueOf(100L)
        // Holds the integer parts of the rounded min and max limits. Favourites equal to them are
        // removed at the end, leaving those amounts to the Min and Max items from
        // createMarginalBetItems.
        val limitsList = limits?.let { createLimitsList(it, divider) }.orEmpty()
        val favouriteStakes = amounts.mapIndexed { index, amount ->
            val favoriteBetType = BetSettings.FavoriteBetType.ABSOLUTE
            // Selection compares the configured amount using BigDecimal equality, which also
            // compares scale, and requires the input to have come from an absolute favourite.
            val selected = stake == amount && currentBetInputSource == BetInputSource.Monetary.Favourite(favoriteBetType)
            // The displayed stake is rounded, while availability and selection use the configured
            // amount.
            CarouselItem.Stake.MonetaryBet.Favourite(
                stake = roundToMultipleOfDivider(amount, appMetaInfo.getAppVariant(), divider),
                isAvailable = !shouldDisableAllStakes && isBetAvailable(Amount(amount, currency), null, balance, limits),
                isSelected = selected,
                type = favoriteBetType,
                index = index
            )
        }
        // The filter uses the displayed stake: non-positive stakes go, and toBigInteger drops the
        // fraction before the limits check. Example: with a max limit of 500 and no rounding, a
        // favourite of 500.75 truncates to 500 and is removed.
        return favouriteStakes.filter { it.stake > BigDecimal.ZERO && !limitsList.contains(it.stake.toBigInteger()) }
    }

    private fun createPercentFavouriteBetItems(
        balance: Balance,
        currency: ICurrency,
        stake: BigDecimal?,
        fracSize: Int,
        percents: List<BigDecimal>,
        limits: StakeLimits?,
        currentBetInputSource: BetInputSource,
        shouldDisableAllStakes: Boolean
    ): List<CarouselItem> {
        val divider = BigDecimal.valueOf(100L)
        val limitsList = limits?.let { createLimitsList(it, divider) }.orEmpty()
        // Each percentage becomes an amount of the monetary balance. An unavailable balance gives
        // zero, which the final filter removes.
        val favouriteStakes = percents.mapIndexed { index, percent ->
            val amount = when (balance) {
                is Balance.Unavailable -> Amount(BigDecimal.ZERO, currency)
                is Balance.Available -> {
                    // 100 percent or more bets the whole monetary balance, cut to fracSize digits
                    // without rounding up and without the multiple-of-100 rounding. Example:
                    // 1234.567 with fracSize 2 gives 1234.56.
                    if (percent >= divider) {
                        balance.monetary.copy(value = balance.monetary.value.setScale(fracSize, RoundingMode.DOWN))
                    } else {
                        // Dividing by 100 always terminates, so this exact divide cannot throw.
                        // Example: 25 percent of 1234.567 is 308.64175, scaled HALF_UP to 308.64
                        // with fracSize 2, then 300 under FON_UB.
                        val amountValue = percent
                            .divide(divider)
                            .multiply(balance.monetary.value)
                            .setScale(fracSize, RoundingMode.HALF_UP)
                        balance.monetary.copy(
                            value = roundToMultipleOfDivider(amountValue, appMetaInfo.getAppVariant(), divider)
                        )
                    }
                }
            }
            val favoriteBetType = BetSettings.FavoriteBetType.PERCENT
            // Unlike absolute favourites, selection compares against the computed amount, so it
            // follows changes in the balance.
            val selected = stake == amount.value && currentBetInputSource == BetInputSource.Monetary.Favourite(favoriteBetType)
            CarouselItem.Stake.MonetaryBet.Favourite(
                stake = amount.value,
                isAvailable = !shouldDisableAllStakes && isBetAvailable(amount, null, balance, limits),
                isSelected = selected,
                type = favoriteBetType,
                index = index
            )
        }
        return favouriteStakes.filter { it.stake > BigDecimal.ZERO && !limitsList.contains(it.stake.toBigInteger()) }
    }

    /**
     * Only Permissive limits produce entries, with max before min. Each bound is rounded like the
     * favourites, then truncated to an integer; a missing bound is left out.
     */
    private fun createLimitsList(stakeLimits: StakeLimits, divider: BigDecimal): List<BigInteger> {
        return if (stakeLimits !is StakeLimits.Permissive) emptyList() else listOfNotNull(
            stakeLimits.max?.let { roundToMultipleOfDivider(it, appMetaInfo.getAppVariant(), divider) }?.toBigInteger(),
            stakeLimits.min?.let { roundToMultipleOfDivider(it, appMetaInfo.getAppVariant(), divider) }?.toBigInteger()
        )
    }

    /**
     * Builds the Min, Max and AllIn items. Each is selected when the input source matches and the
     * stake is either unset or equal to the item's stake.
     */
    private fun createMarginalBetItems(
        balance: Balance,
        currency: ICurrency,
        fracSize: Int,
        limits: StakeLimits?,
        currentBetInputSource: BetInputSource,
        stakeAmount: BigDecimal?,
        shouldDisableAllStakes: Boolean
    ): List<CarouselItem> {
        // Min and max items exist only for Permissive limits that have that bound.
        val min = (limits as? StakeLimits.Permissive)?.min?.let {
            CarouselItem.Stake.MonetaryBet.Min(
                stake = it,
                isAvailable = !shouldDisableAllStakes &&
                    isBetAvailable(
                        monetaryStake = Amount(it, currency),
                        bonusStake = null,
                        balance = balance,
                        limits = limits
                    ),
                isSelected = currentBetInputSource == BetInputSource.Monetary.StakeMin && (stakeAmount == null || stakeAmount == it)
            )
        }
        val max = (limits as? StakeLimits.Permissive)?.max?.let {
            CarouselItem.Stake.MonetaryBet.Max(
                stake = it,
                isAvailable = !shouldDisableAllStakes &&
                    isBetAvailable(
                        monetaryStake = Amount(it, currency),
                        bonusStake = null,
                        balance = balance,
                        limits = limits
                    ),
                isSelected = currentBetInputSource == BetInputSource.Monetary.StakeMax && (stakeAmount == null || stakeAmount == it)
            )
        }
        // All-in is offered only with no limits or with Permissive.Normal limits, and only when
        // the balance is available.
        val allIn = if (limits == null || limits is StakeLimits.Permissive.Normal) {
            when (balance) {
                is Balance.Unavailable -> null
                is Balance.Available -> {
                    val monetaryStake = balance.monetary.createTrimmedToFracSize(fracSize)
                    val bonusStake = balance.sportBonus?.createTrimmedToFracSize(fracSize)
                    // The all-in stake is the trimmed total sport balance. The monetary and bonus
                    // parts are trimmed separately, and it is their sum that isWithinLimits
                    // checks.
                    val stake = balance.totalSport.createTrimmedToFracSize(fracSize).value

                    // A zero monetary part is stored as null; compareTo ignores scale, so 0.00
                    // counts as zero. Availability still checks the non-null monetaryStake.
                    CarouselItem.Stake.MonetaryBet.AllIn(
                        stake = stake,
                        monetaryStake = if (monetaryStake.value.compareTo(BigDecimal.ZERO) != 0) monetaryStake else null,
                        bonusStake = bonusStake,
                        isAvailable = !shouldDisableAllStakes &&
                            isBetAvailable(
                                monetaryStake = monetaryStake,
                                bonusStake = bonusStake,
                                balance = balance,
                                limits = limits
                            ),
                        isSelected = currentBetInputSource == BetInputSource.Monetary.AllIn && (stakeAmount == null || stakeAmount == stake)
                    )
                }
            }
        } else {
            null
        }
        // Non-positive stakes are dropped, so a zero min limit or an empty balance yields no item.
        // The min, max, all-in order here is replaced by the later sort.
        return listOfNotNull(min, max, allIn).filter { it.stake > BigDecimal.ZERO }
    }

    /**
     * A stake is available when it satisfies the limits and each part fits in the matching part of
     * the balance. A null monetary stake is never available, while a missing balance or balance
     * part sets no bound.
     */
    private fun isBetAvailable(
        monetaryStake: Amount?,
        bonusStake: Amount?,
        balance: Balance?,
        limits: StakeLimits?
    ): Boolean {
        if (monetaryStake == null) return false
        return isWithinLimits(monetaryStake, bonusStake, limits) &&
            isWithinGivenAmount(monetaryStake, (balance as? Balance.Available)?.monetary) &&
            isWithinGivenAmount(bonusStake, (balance as? Balance.Available)?.sportBonus)
    }

    private fun isWithinLimits(stake: Amount, bonusStake: Amount?, limits: StakeLimits?): Boolean {
        // No limits allow any stake, Prohibitive limits allow none, and Permissive limits judge
        // the monetary plus bonus total. Example: monetary 30 and bonus 20 are checked as 50.
        if (limits == null) return true
        return when (limits) {
            is StakeLimits.Prohibitive -> false
            is StakeLimits.Permissive -> {
                when (bonusStake) {
                    null -> limits.areSatisfiedBy(stake.value)
                    else -> limits.areSatisfiedBy(stake.value + bonusStake.value)
                }
            }
        }
    }

    /**
     * A null on either side passes; otherwise the stake must not exceed the balance.
     */
    private fun isWithinGivenAmount(stake: Amount?, balance: Amount?): Boolean {
        return stake == null || balance == null || stake.value <= balance.value
    }

    /**
     * Groups items by order1: deposit 0, cart 1, share 2, free and risk-free bets 3, system
     * choices and other stakes 4, setup item 5. In group 3, bets sort by stake, then free before
     * risk-free, then expiry and id. In group 4, system choices come first because their null
     * stake sorts before any stake; the rest sort by stake, then unsupported, min, favourite, max,
     * all-in. Example: favourite 100 (4, 100.0, 3) precedes max 100 (4, 100.0, 4).
     */
    private fun getSortOrder(item: CarouselItem): SortOrder = when (item) {
        is CarouselItem.MakeDeposit -> SortOrder(0)
        is CarouselItem.AddToCart -> SortOrder(1)
        is CarouselItem.ShareCoupon -> SortOrder(2)
        is CarouselItem.Stake.BonusBet.FreeBet -> SortOrder(
            order1 = 3,
            order2 = item.freeBet.stake.toDouble(),
            order3 = 0,
            order4 = item.freeBet.expireTimeMillis,
            order5 = item.freeBet.id
        )
        is CarouselItem.Stake.BonusBet.RiskFreeBet -> SortOrder(
            order1 = 3,
            order2 = item.stake.toDouble(),
            order3 = 1,
            order4 = item.riskFreeBet.expireTimeMillis,
            order5 = item.riskFreeBet.id
        )
        is CarouselItem.PickSystemType -> SortOrder(4, order3 = 0)
        is CarouselItem.Stake.BonusBet.UnsupportedBet -> SortOrder(4, item.stake.toDouble(), order3 = 1)
        is CarouselItem.Stake.MonetaryBet.Min -> SortOrder(4, item.stake.toDouble(), 2)
        is CarouselItem.Stake.MonetaryBet.Favourite -> SortOrder(4, item.stake.toDouble(), 3)
        is CarouselItem.Stake.MonetaryBet.Max -> SortOrder(4, item.stake.toDouble(), 4)
        is CarouselItem.Stake.MonetaryBet.AllIn -> SortOrder(4, item.stake.toDouble(), 5)
        is CarouselItem.SetupFavouriteStakes -> SortOrder(5, null, null)
    }

    /**
     * sortedWith is stable, so items whose SortOrder compares equal keep the join order from
     * createCarouselItems.
     */
    private fun createComparator(): Comparator<CarouselItem> {
        return compareBy { item: CarouselItem -> getSortOrder(item) }
    }

    /**
     * Under FON_UB this divides by the divider, rounds to a whole number with halves going down,
     * and multiplies back; otherwise the value is returned unchanged. Example with 100: 250
     * becomes 200, 251 becomes 300, and 49 becomes 0.
     */
    private fun roundToMultipleOfDivider(
        value: BigDecimal,
        appVariant: AppVariant,
        divider: BigDecimal
    ): BigDecimal {
        return if (appVariant == AppVariant.FON_UB) {
            value
                .divide(divider)
                .setScale(0, RoundingMode.HALF_DOWN)
                .multiply(divider)
        } else {
            value
        }
    }

    /**
     * A sort key compared field by field from order1 to order5.
     */
    private data class SortOrder(
        val order1: Int,
        val order2: Double? = null,
        val order3: Int? = null,
        val order4: Long? = null,
        val order5: String? = null
    ) : Comparable<SortOrder> {
        override fun compareTo(other: SortOrder): Int {
            val sortOrder1 = order1.compareTo(other.order1)
            if (sortOrder1 != 0) return sortOrder1
            // At each level a null sorts before a non-null, and two nulls end the comparison as
            // equal without looking at later fields. Example: two PickSystemType keys tie at
            // order2, so they keep their generated 2 to n-1 order; two bonus bets with no expiry
            // tie at order4 and their ids are not compared.
            val sortOrder2 = when (val order = order2) {
                null -> return if (other.order2 == null) 0 else -1
                else -> {
                    when (other.order2) {
                        null -> return 1
                        else -> order.compareTo(other.order2)
                    }
                }
            }
            if (sortOrder2 != 0) return sortOrder2
            val sortOrder3 = when (val order = order3) {
                null -> return if (other.order3 == null) 0 else -1
                else -> {
                    when (other.order3) {
                        null -> return 1
                        else -> order.compareTo(other.order3)
                    }
                }
            }
            if (sortOrder3 != 0) return sortOrder3
            val sortOrder4 = when (val order = order4) {
                null -> return if (other.order4 == null) 0 else -1
                else -> {
                    when (other.order4) {
                        null -> return 1
                        else -> order.compareTo(other.order4)
                    }
                }
            }
            if (sortOrder4 != 0) return sortOrder4
            return when (val order = order5) {
                null -> return if (other.order5 == null) 0 else -1
                else -> {
                    when (other.order5) {
                        null -> return 1
                        else -> order.compareTo(other.order5)
                    }
                }
            }
        }

    }
}
