/*
 * Reduces the current coupon, stake, limits, bet status and profile settings to one reason why
 * betting is disallowed, or to None when betting is allowed. The combined stream recalculates
 * whenever any input changes. It then runs a fixed priority chain of checks in which the first
 * non-null result wins, so only the highest-priority reason is reported. distinctUntilChanged
 * suppresses any emission equal to the previous one.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.bettingdisallowed

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.BettingDisallowedState
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRejection
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.bettingdisallowed.IBettingDisallowedStateProvider
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItemBundle

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

import java.math.BigDecimal

class BettingDisallowedStateProvider(
	private val isSingleBetMode: Boolean,
	rxStakeData: Observable<StakeData>,
	rxBetType: Observable<out BetType>,
	rxLimits: Observable<Optional<StakeLimits>>,
	rxCouponItemBundles: Observable<List<CouponItemBundle>>,
	rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>,
	rxCouponRestriction: Observable<Optional<CouponRestriction>>,
	rxCouponRejection: Observable<Optional<CouponRejection>>,
	profileWatcher: IProfileController.Watcher,
) : IBettingDisallowedStateProvider {

	/**
	 * combineLatest emits nothing until all ten sources have produced a value, so one silent
	 * source keeps this stream silent. The Optional sources are unwrapped to nullable values
	 * before the checks run.
	 */
	override val rxBettingDisallowedState: Observable<Optional<BettingDisallowedState>> = Observables.combineLatest(
		rxStakeData,
		rxBetType,
		rxLimits,
		rxCouponItemBundles,
		rxBetPlaceStatus,
		rxCouponRestriction,
		rxCouponRejection,
		profileWatcher.rxBalance,
		profileWatcher.rxFracSize,
		profileWatcher.rxBetRoundAccuracy,
	).map { (stakeData, betType, limits, couponItemBundles, betPlaceStatus, couponRestriction, couponRejection, balance, fracSize, betRoundAccuracy) ->
		createBettingDisallowedState(
			stakeData,
			betType,
			balance,
			limits.toNullable(),
			fracSize,
			betRoundAccuracy.toNullable(),
			couponItemBundles,
			betPlaceStatus.toNullable(),
			couponRestriction.toNullable(),
			couponRejection.toNullable(),
		).toOptional()
	}.distinctUntilChanged()

	private fun createBettingDisallowedState(
		stakeData: StakeData,
		betType: BetType,
		balance: Balance,
		limits: StakeLimits?,
		fracSize: Int,
		betRoundAccuracy: Double?,
		couponItemBundles: List<CouponItemBundle>,
		betPlaceStatus: BetPlaceStatus?,
		couponRestriction: CouponRestriction?,
		couponRejection: CouponRejection?,
	): BettingDisallowedState? {
		// An unfinished bet hides every other reason, item count is checked before restrictions
		// and rejections, and stake checks run last. For example, an Express with one item and an
		// active restriction reports InsufficientCouponItems.
		return extractBetInProgress(betPlaceStatus)
			?: extractCouponItemsCountViolation(couponItemBundles, betType)
			?: extractCouponRestriction(couponRestriction)
			?: extractCouponRejection(couponRejection)
			?: extractCouponStateViolation(couponItemBundles, betType)
			?: extractStakeViolation(stakeData, balance, limits, fracSize, betRoundAccuracy)
	}

	private fun extractBetInProgress(betPlaceStatus: BetPlaceStatus?): BettingDisallowedState.BetInProgress? {
		// A null status means no placement is under way, and a terminal status means it has ended.
		// In both cases the chain continues to the next check.
		return if (betPlaceStatus != null && !betPlaceStatus.isTerminal) BettingDisallowedState.BetInProgress else null
	}

	private fun extractCouponRestriction(
		couponRestriction: CouponRestriction?,
	): BettingDisallowedState.CouponRestricted? {
		return couponRestriction?.let {
			BettingDisallowedState.CouponRestricted(it)
		}
	}

	private fun extractCouponRejection(
		couponRejection: CouponRejection?,
	): BettingDisallowedState.CouponRejected? {
		return couponRejection?.let {
			BettingDisallowedState.CouponRejected(it)
		}
	}

	private fun extractCouponItemsCountViolation(
		couponItemBundles: List<CouponItemBundle>,
		betType: BetType,
	): BettingDisallowedState.CouponItemsCountViolation? {
		// The allowed ranges are 2 to 30 items for Express and 3 to 16 for System, inclusive, and
		// the violation carries the bound that was broken. For example, a System with 17 items
		// gives ExcessiveCouponItems(SYSTEM, 16). Other bet types never produce a count violation
		// here.
		if (betType is BetType.Express) {
			if (couponItemBundles.size < 2) {
				return BettingDisallowedState.CouponItemsCountViolation.InsufficientCouponItems(
					BettingDisallowedState.CouponItemsCountViolation.BetType.EXPRESS,
					2,
				)
			}

			if (couponItemBundles.size > 30) {
				return BettingDisallowedState.CouponItemsCountViolation.ExcessiveCouponItems(
					BettingDisallowedState.CouponItemsCountViolation.BetType.EXPRESS,
					30,
				)
			}
		}

		if (betType is BetType.System) {
			if (couponItemBundles.size < 3) {
				return BettingDisallowedState.CouponItemsCountViolation.InsufficientCouponItems(
					BettingDisallowedState.CouponItemsCountViolation.BetType.SYSTEM,
					3,
				)
			}

			if (couponItemBundles.size > 16) {
				return BettingDisallowedState.CouponItemsCountViolation.ExcessiveCouponItems(
					BettingDisallowedState.CouponItemsCountViolation.BetType.SYSTEM,
					16,
				)
			}
		}

		return null
	}

	private fun extractCouponStateViolation(
		couponItemBundles: List<CouponItemBundle>,
		betType: BetType,
	): BettingDisallowedState.CouponStateViolation? {
		// For a Single only one item counts: the one whose compositeQuoteID equals the bet's
		// couponItemId, or else the first item. An empty coupon leaves nothing to check and yields
		// null.
		val couponItemBundlesForConsideration = when (betType) {
			is BetType.Single -> listOfNotNull(
				couponItemBundles.find { it.couponItem.compositeQuoteID == betType.couponItemId } ?: couponItemBundles.firstOrNull(),
			)
			else -> couponItemBundles
		}

		val finishedEventCount = couponItemBundlesForConsideration.count {
			it.couponItemWhenDiffAccepted.isEventFinished
		}

		val removedQuoteCount = couponItemBundlesForConsideration.count {
			it.couponItemWhenDiffAccepted.isQuoteRemoved
		}

		// Finished events and removed quotes outrank blocked ones, which outrank pending manual
		// changes. The plural flag sums both counts, so a single item that is both finished and
		// removed already counts as more than one.
		if (finishedEventCount > 0 || removedQuoteCount > 0) {
			return BettingDisallowedState.CouponStateViolation.HasRemovedQuotes(isSingleBetMode, finishedEventCount + removedQuoteCount > 1)
		}

		val blockedQuoteCount = couponItemBundlesForConsideration.count {
			it.couponItemWhenDiffAccepted.isEventBlocked || it.couponItemWhenDiffAccepted.isQuoteBlocked
		}

		if (blockedQuoteCount > 0) {
			return BettingDisallowedState.CouponStateViolation.HasBlockedQuotes(isSingleBetMode, blockedQuoteCount > 1)
		}

		val manuallyAcceptedCount = couponItemBundlesForConsideration.count {
			it.diff.shouldBeAcceptedManually
		}

		if (manuallyAcceptedCount > 0) {
			return BettingDisallowedState.CouponStateViolation.HasChangesToBeAcceptedManually(manuallyAcceptedCount > 1)
		}

		return null
	}

	private fun extractStakeViolation(
		stakeData: StakeData,
		balance: Balance,
		limits: StakeLimits?,
		fracSize: Int,
		betRoundAccuracy: Double?,
	): BettingDisallowedState.StakeViolation? {
		val stake = stakeData.stake
		val bonusRestrictionDTO = (stakeData.source as? BetInputSource.Bonus)?.payload?.restriction
		val isMonetary = stakeData.source is BetInputSource.Monetary
		val isRiskfree = stakeData.source.let { it is BetInputSource.Bonus && it.payload.type == FreeBetKind.RISKFREE_BET }
		// The sport balance is the figure compared with the stake. An unavailable balance becomes
		// null and later counts as zero.
		val availableBalance = when (balance) {
			is Balance.Unavailable -> null
			is Balance.Available -> balance.totalSport
		}

		// An unaccepted bonus restriction is reported as BonusRestriction when its action equals
		// "ActionIdentification", and as BonusError for any other action.
		if (bonusRestrictionDTO != null && !bonusRestrictionDTO.isAccepted) {
			return if (bonusRestrictionDTO.action == "ActionIdentification") {
				BettingDisallowedState.StakeViolation.BonusRestriction(bonusRestrictionDTO)
			} else {
				BettingDisallowedState.StakeViolation.BonusError(bonusRestrictionDTO)
			}
		}

		// Prohibitive limits block betting even when no stake has been entered yet.
		if (limits is StakeLimits.Prohibitive) {
			return BettingDisallowedState.StakeViolation.ProhibitiveLimits(limits)
		}

		// The min and max checks apply only to permissive limits with an entered stake, and a null
		// bound skips its check. With min 10, a stake of 5 gives UnderMinLimit(10).
		if (stake != null && limits is StakeLimits.Permissive) {
			val min = limits.min

			if (min != null && stake < min) {
				return BettingDisallowedState.StakeViolation.UnderMinLimit(min, stakeData.source)
			}
		}

		if (stake != null && limits is StakeLimits.Permissive) {
			val max = limits.max

			if (max != null && stake > max) {
				return BettingDisallowedState.StakeViolation.OverMaxLimit(max, stakeData.source)
			}
		}

		// Runs only when a rounding accuracy is set. For example, accuracy 0.5 with fracSize 2
		// rejects a stake of 1.25 but accepts 1.50.
		if (betRoundAccuracy != null && stake != null && !stake.isMultipleOf(betRoundAccuracy, fracSize)) {
			return BettingDisallowedState.StakeViolation.NotAMultipleOf(betRoundAccuracy.toBigDecimal(), stakeData.source)
		}

		// Only cash stakes and risk-free bonus stakes must be covered by the balance. With no
		// balance available, any stake above zero reports InsufficientFunds.
		if ((isMonetary || isRiskfree) && stake != null) {
			if (stake > (availableBalance?.value ?: BigDecimal.ZERO)) {
				return BettingDisallowedState.StakeViolation.InsufficientFunds(stakeData.source)
			}
		}

		return null
	}

	private fun BigDecimal.isMultipleOf(factor: Double, fracSize: Int): Boolean {
		// Scales both values by 10^fracSize and truncates them to Int before taking the remainder.
		// With fracSize 2, stake 1.25 and factor 0.5 give 125 % 50 = 25, so the result is false.
		// Converting the factor through its string keeps 0.1 as 0.1 rather than its binary
		// expansion, and stake digits beyond fracSize are dropped.
		val exponent = 10.toBigDecimal().pow(fracSize)
		val paddedInt = (this * exponent).toInt()
		val paddedIntFactor = (BigDecimal(factor.toString()) * exponent).toInt()

		return paddedInt % paddedIntFactor == 0
	}
}
