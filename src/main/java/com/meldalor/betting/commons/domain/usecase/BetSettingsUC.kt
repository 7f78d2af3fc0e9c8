/*
 * Keeps the bet-settings screen state by merging stored bet preferences, favorite-stake edits from
 * the UI, currency-dependent limits and the gold-bet state into one stream of view objects. UI
 * events change a mutable builder and a separate BetChangeSettings value. Each handled event then
 * rebuilds a BetSettings from them and writes it locally, while overwriteBetSettingsIfPossible
 * writes it through the other updater call and records it as the initial state. The init pack
 * relay supplies limits for validation and is filled only while rxBetSettings is subscribed; until
 * it has a value, the fast-bet stake is not clamped and absolute favorite sums pass through
 * unfiltered.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Tuple4
import com.solrerix.core.common.ext.isZero
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.usecase.IBetSettingsUC
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFastBetLimitsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFavoriteStakeLimitsProvider
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.BetSettingsInitPackVO
import com.meldalor.betting.api.ui.vo.BetSettingsVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.GoldBet
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.api.domain.Limits
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.restrictions.api.domain.agent.IRestrictionFeaturesAgent
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles

import java.math.BigDecimal

import javax.inject.Inject

import timber.log.Timber

class BetSettingsUC @Inject constructor(
    sessionWatcher: ISessionController.Watcher,
    betPreferencesWatcher: IBetPreferencesController.Watcher,
    private val restrictionAgent: IRestrictionFeaturesAgent,
    private val profileWatcher: IProfileController.Watcher,
    private val betPreferencesUpdater: IBetPreferencesController.Updater,
    private val runtimeData: RuntimeData,
    private val contentRepository: IContentRepositoryRx,
    internal val appFeatures: IAppFeatures,
    internal val currencyFormatter: ICurrencyFormatter,
    internal val fastBetLimitsProvider: IFastBetLimitsProvider,
    internal val favoriteStakeLimitsProvider: IFavoriteStakeLimitsProvider,
    private val currencyFactory: ICurrencyFactory,
    internal val appMetaInfo: IAppMetaInfo
) : IBetSettingsUC {

    /**
     * Начальное состояние ставок
     * При первом получении current != null
     */
    private var initialBetSettings: BetSettings? = null

    /**
     * Last stored settings value already applied to the in-memory state
     */
    private var lastAppliedBetSettings: BetSettings? = null

    /**
     * Builder для текущего значения настроек ставок
     */
    private var currentBetSettingsBuilder =
        BetSettings.Builder(betPreferencesWatcher.betSettings ?: BetSettings())

    /**
     * Текущее значение FastBet и ApplyChangesType
     */
    private var currentBetChangeSettings: BetChangeSettings = betPreferencesWatcher.betSettings?.betChangeSettings ?: BetChangeSettings()

    /**
     * Последний полученный пакет начальных значений настроек ставок
     */
    private val rxBetSettingsInitPackRelay = BehaviorRelay.create<BetSettingsInitPackVO>()

    /**
     * Текущее состояние настроечных значений ставок
     */
    private val rxValidBetSettings: Observable<Optional<BetSettings>> = betPreferencesWatcher.rxBetSettings

    /**
     * Изменения текущего состояния значений для избранных ставок
     */
    private val rxModifiedFavoriteBetSettings =
        BehaviorRelay.createDefault<Optional<FavoriteBetSettings>>(None)

    /**
     * Авторизован ли пользователь?
     */
    override val rxIsUserAuthorized: Observable<Boolean> = sessionWatcher.rxIsSignedIn

    /**
     * Настройка золотой ставки
     */
    override val rxGoldBet: Observable<Optional<GoldBet>> =
        profileWatcher.rxGoldBetAllowed
            .switchMap { isAllowedOpt ->
                runtimeData.observe("gold_bet_on")
                    .map { isOnOpt ->
                        val isOn = isOnOpt.toNullable() != false
                        // A missing gold_bet_on value counts as on, because only an explicit false
                        // turns it off; an unknown allowance (null) emits None instead of a
                        // GoldBet.
                        when (isAllowedOpt.toNullable()) {
                            true -> createGoldBet(isAllowed = true, isOn = isOn)
                            false -> createGoldBet(isAllowed = false, isOn = isOn)
                            null -> null
                        }.toOptional()
                    }
            }

    /**
     * Начальное состояние всех значений в выбранной валюте
     * Дополнительно происходит пробрасывание начальных контрактов
     * в relay для изменяемых значений
     */
    private val rxBetSettingsInitPack = profileWatcher.rxCurrency
        .switchMap { currency ->
            val fracSize = profileWatcher.fracSize
            // Each currency change restarts this chain, and each gold-bet emission requests both
            // limit sets again. Favorite limits always get a null gold bet, so only fast-bet
            // limits depend on it; fracSize is read once per currency, the session rate on every
            // request.
            rxGoldBet
                .flatMapSingle { goldBetOpt ->
                    Singles.zip(
                        fastBetLimitsProvider.getFastBetLimits(currency, sessionWatcher.sessionInfo?.currency?.rate, fracSize, goldBetOpt.toNullable(), appMetaInfo.appVariant, appFeatures.defaultBetLimits),
                        favoriteStakeLimitsProvider.getFavoriteStakeLimits(currency, sessionWatcher.sessionInfo?.currency?.rate, fracSize, null, appMetaInfo.appVariant, appFeatures.defaultBetLimits)
                    ) { fastBetLimits, favoriteBetLimits ->
                        BetSettingsInitPackVO(
                            userCurrency = currency,
                            fastBetLimits = fastBetLimits,
                            favoriteBetLimits = favoriteBetLimits,
                            isSignedIn = sessionWatcher.isSignedIn
                        )
                    }
                }
        }
        .doOnNext { rxBetSettingsInitPackRelay.accept(it) }

    /**
     * Композиция изменяемых со стороны UI значений и вычисляемых значений
     */
    override val rxBetSettings: Observable<BetSettingsVO> =
        Observables.combineLatest(
            rxValidBetSettings,
            rxModifiedFavoriteBetSettings,
            rxBetSettingsInitPack,
            rxGoldBet
        ) { validBetSettings, modifiedFavoriteBet, initPack, goldBet ->
            Tuple4(validBetSettings.toNullable(), modifiedFavoriteBet.toNullable(), initPack, goldBet.toNullable())
        }.doAfterNext { (validBetSettings, _, _, _) ->
            if (validBetSettings != null && validBetSettings !== lastAppliedBetSettings) {
                // Newness is decided by reference, not equals, so later combined emissions caused
                // by favorite edits or gold-bet changes that carry the same stored instance leave
                // pending edits alone.
                lastAppliedBetSettings = validBetSettings
                // This runs after each combined emission, and each newly emitted non-null stored
                // value discards builder and fast-bet edits that have not been persisted. initialBetSettings is
                // taken only from the first non-null value here, and later only
                // overwriteBetSettingsIfPossible changes it.
                currentBetSettingsBuilder = BetSettings.Builder(validBetSettings)
                currentBetChangeSettings = validBetSettings.betChangeSettings
                if (initialBetSettings == null) {
                    initialBetSettings = validBetSettings
                }
            }
        }.map { (validBetSettings, validFavoriteBet, betSettingsInitPackVO, goldBet) ->

            val updatedBetSettings = (if (validFavoriteBet == null) {
                // Without UI favorite edits the stored value is shown as is, and before any stored
                // value exists the defaults are shown.
                validBetSettings ?: BetSettings()
            } else {
                // With UI edits, the stored settings are copied with the raw UI sums, not the
                // repaired lists put into the builder; if nothing is stored yet, the edits are
                // dropped and defaults are shown.
                validBetSettings?.let { betSettings ->
                    BetSettings(
                        betSettings.betChangeSettings,
                        betSettings.remoteFlexOptions,
                        betSettings.favoriteBetType,
                        validFavoriteBet.percentBets,
                        validFavoriteBet.absoluteBets,
                        betSettings.clearCouponAfterBet,
                        betSettings.useLastStakeAsDefault,
                        betSettings.newBetSumByPrevious
                    )
                } ?: BetSettings()
            })

            // Gold bet counts as on when its state is unknown (null) or when it is Allowed and on,
            // so Disallowed always shows it off; favoriteStakeBounds is null when the favorite
            // limits have no minimum.
            BetSettingsVO(
                settings = updatedBetSettings,
                favoriteBetPercentSupported = appFeatures.betSettingsPercentAllowed,
                isGoldBetOn = (goldBet == null) || (goldBet is GoldBet.Allowed && goldBet.isOn),
                secondaryContractVO = betSettingsInitPackVO,
                favoriteStakeBounds = format(betSettingsInitPackVO.favoriteBetLimits)
                    ?.let { IStringVO.Plain(it) },
                useBettingTermsV2 = appFeatures.useBettingTermsV2
            )
        }

    /**
     * Запрашивается ограничение авторизации пользователя
     */
    override val rxDimmingOption: Observable<BetSettingsDimmingOptionVO> =
        Observables.combineLatest(
            sessionWatcher.rxIsSignedIn,
            sessionWatcher.rxSessionInfo
        ).switchMap { (isSignedIn, info) ->
            if (isSignedIn) {
                // A signed-in user is dimmed only while betting is restricted, and the top shadow
                // then appears only once session info is present.
                restrictionAgent.rxIsBettingRestricted
                    .map { isRestricted ->
                        if (isRestricted) {
                            BetSettingsDimmingOptionVO.DimAll(
                                topShadowIsShown = info.toNullable() != null,
                                useBettingTermsV2 = appFeatures.useBettingTermsV2
                            )
                        } else {
                            BetSettingsDimmingOptionVO.DimNothing
                        }
                    }
            } else {
                // A signed-out user always gets everything dimmed with the top shadow, whatever
                // the session info holds.
                Observable.just(
                    BetSettingsDimmingOptionVO.DimAll(
                        topShadowIsShown = true,
                        useBettingTermsV2 = appFeatures.useBettingTermsV2
                    )
                )
            }
        }

    /**
     * Synchronous twin of rxGoldBet that reads the current values instead of streams and applies
     * the same rules, so buildBetSettings can decide a clamp without subscribing.
     */
    private fun getGoldBet(): GoldBet? {
        val isOn = runtimeData.getBoolean("gold_bet_on") != false
        return when (profileWatcher.goldBetAllowed) {
            true -> createGoldBet(isAllowed = true, isOn = isOn)
            false -> createGoldBet(isAllowed = false, isOn = isOn)
            null -> null
        }
    }

    /**
     * State changes happen as soon as this is called, before the returned Completable is
     * subscribed. Every branch, including the ignored BetSellClicked, ends in syncLocalSettings,
     * so each event rewrites the full local settings.
     */
    override fun handleUiEvent(event: InternalBetSettingUIEvent): Completable {
        when (event) {
            is InternalBetSettingUIEvent.FastBetSwitched -> {
                // Switching keeps the current stake. A Disabled entry without a stake falls back
                // to the fast-bet minimum from the init pack, then to zero; for example,
                // Disabled(null) with min 10 becomes Enabled(10).
                val newStake = when (val stake = currentBetChangeSettings.fastBetSettings) {
                    is BetChangeSettings.FastBetSettings.Enabled -> stake.stake
                    is BetChangeSettings.FastBetSettings.Disabled -> stake.stake
                        ?: rxBetSettingsInitPackRelay.value?.fastBetLimits?.min
                        ?: BigDecimal.ZERO
                }
                val newSettings = if (event.isEnabled) {
                    BetChangeSettings.FastBetSettings.Enabled(newStake)
                } else {
                    BetChangeSettings.FastBetSettings.Disabled(newStake)
                }
                currentBetChangeSettings = currentBetChangeSettings.copy(
                    fastBetSettings = newSettings
                )
            }
            is InternalBetSettingUIEvent.FastBetInputChanged -> {
                // Typing a stake also enables fast bet, even if it was disabled. The amount is not
                // checked here; the sync that follows clamps it in buildBetSettings.
                currentBetChangeSettings = currentBetChangeSettings.copy(
                    fastBetSettings = BetChangeSettings.FastBetSettings.Enabled(event.amount.value)
                )
            }
            is InternalBetSettingUIEvent.ApplyChangesTypeChanged -> {
                currentBetChangeSettings = currentBetChangeSettings.copy(
                    applyChangesType = event.type
                )
            }
            is InternalBetSettingUIEvent.FavoriteBetSumsChanged -> {
                // The builder gets the repaired lists but the relay gets the raw sums, so the view
                // can differ from what is stored. For example, percent [0, 50, 50, 150] stores
                // [50] while the view shows all four.
                currentBetSettingsBuilder
                    .favoriteBetsSumAbsolute(repairFavoriteAbsoluteBets(event.sums.absoluteSums))
                    .favoriteBetsSumPercent(repairFavoritePercentBets(event.sums.percentSums))

                rxModifiedFavoriteBetSettings.accept(
                    FavoriteBetSettings(
                        percentBets = event.sums.percentSums,
                        absoluteBets = event.sums.absoluteSums
                    ).toOptional()
                )
            }
            is InternalBetSettingUIEvent.FavoriteBetTypeChanged -> {
                currentBetSettingsBuilder.favoriteBetType(event.type)
            }
            is InternalBetSettingUIEvent.ClearCouponSwitched -> {
                currentBetSettingsBuilder.clearCouponAfterBet(event.isEnabled)
            }
            is InternalBetSettingUIEvent.NewBetSumByPreviousSwitched -> {
                currentBetSettingsBuilder.newBetSumByPrevious(event.isEnabled)
            }
            is InternalBetSettingUIEvent.HandicapTotalChangesSwitched -> {
                currentBetChangeSettings = currentBetChangeSettings.copy(
                    isApplyHandTotalChanges = event.isEnabled
                )
            }
            is InternalBetSettingUIEvent.GoldBetStateChanged -> {
                // The toggle goes only to runtime data. rxGoldBet observes that value, so it
                // re-emits and triggers new limit requests; the sync afterwards matters only
                // because it may re-clamp the fast-bet stake.
                runtimeData["gold_bet_on"] = event.isOn
            }
            InternalBetSettingUIEvent.BetSellClicked -> {
                //ignore
            }
        }
        return syncLocalSettings()
    }

    /**
     * Without a clientId nothing is written and the result completes at once; otherwise the
     * settings are built, and the fast-bet stake clamped, at call time rather than on
     * subscription.
     */
    private fun syncLocalSettings(): Completable {
        return profileWatcher.clientId
            ?.let { clientId ->
                betPreferencesUpdater
                    .overwriteLocalBetSettings(clientId, buildBetSettings())
            }
            ?: Completable.complete()
    }

    /**
     * The settings are built, and the builder changed, even when there is no clientId.
     * initialBetSettings is replaced only when a clientId exists, at call time, before the write
     * runs.
     */
    override fun overwriteBetSettingsIfPossible(favoriteBetsSettings: FavoriteBetsSettingsVO?): Completable {
        val result = buildBetSettings(favoriteBetsSettings)
        return profileWatcher.clientId
            ?.let { clientId ->
                initialBetSettings = result
                betPreferencesUpdater.overwriteBetSettings(clientId, result)
            } ?: Completable.complete()
    }

    /**
     * The builder is changed in place, so favorite sums passed here remain for every later build,
     * including local syncs.
     */
    private fun buildBetSettings(favoriteBetsSettingsVO: FavoriteBetsSettingsVO? = null): BetSettings {
        if (favoriteBetsSettingsVO != null) {
            currentBetSettingsBuilder
                .favoriteBetsSumPercent(
                    repairFavoritePercentBets(favoriteBetsSettingsVO.percentSums)
                )
                .favoriteBetsSumAbsolute(
                    repairFavoriteAbsoluteBets(favoriteBetsSettingsVO.absoluteSums)
                )
        }
        // Without an init pack there are no limits, and an invalid enabled stake is kept
        // unchanged.
        rxBetSettingsInitPackRelay.value?.let { validatable ->
            when (val fastBetSettings = currentBetChangeSettings.fastBetSettings) {
                is BetChangeSettings.FastBetSettings.Enabled -> {
                    val value = fastBetSettings.stake
                    val currency = validatable.userCurrency
                    val bounds = validatable.fastBetLimits
                    // Clamping an invalid stake works this way: with no minimum the stake becomes
                    // 1. With a minimum, an unknown gold bet or an Allowed one that is on gives
                    // the minimum, and otherwise the maximum is used if present. With limits
                    // 10..500 and a stake of 5000, Disallowed gives 500 while Allowed-and-on gives
                    // 10.
                    if (!bounds.validate(value, currency).isSatisfied()) {
                        val min = bounds.min
                        if (min == null) {
                            currentBetChangeSettings = currentBetChangeSettings.copy(
                                fastBetSettings = fastBetSettings.copy(stake = BigDecimal.valueOf(1))
                            )
                        } else {
                            val goldBet = getGoldBet()
                            if (goldBet !is GoldBet.Disallowed &&
                                (goldBet !is GoldBet.Allowed || goldBet.isOn)
                            ) {
                                currentBetChangeSettings = currentBetChangeSettings.copy(
                                    fastBetSettings = fastBetSettings.copy(stake = min)
                                )
                            } else {
                                currentBetChangeSettings = bounds.max?.let { max ->
                                    currentBetChangeSettings.copy(
                                        fastBetSettings = fastBetSettings.copy(stake = max)
                                    )
                                } ?: currentBetChangeSettings.copy(
                                    fastBetSettings = fastBetSettings.copy(stake = min)
                                )
                            }
                        }
                    }
                }
                is BetChangeSettings.FastBetSettings.Disabled -> {
                    // отключённая быстрая ставка не валидируется
                }
            }
        }
        // The current change settings are written into the builder on every build, replacing
        // whatever it held before.
        return currentBetSettingsBuilder.betChangeSettings(currentBetChangeSettings).build()
    }

    /**
     * With no init pack the list is returned as is, zeros and duplicates included. Otherwise
     * zeros, values failing the favorite limits and repeats are dropped, keeping first-seen order.
     * distinct uses BigDecimal equals, so 10 and 10.0 both stay.
     */
    private fun repairFavoriteAbsoluteBets(raw: List<BigDecimal>): List<BigDecimal> {
        return rxBetSettingsInitPackRelay.value?.let { betLimits ->
            raw.filter { !it.isZero() }
                .mapNotNull { input ->
                    input.takeIf { value ->
                        betLimits.favoriteBetLimits
                            .validate(value, betLimits.userCurrency)
                            .isSatisfied()
                    }
                }
                .distinct()
        } ?: raw
    }

    /**
     * Only values in (0, 100] survive, deduplicated in first-seen order; for example [0, 25, 25,
     * 101] becomes [25]. Limits are not needed, so this works before the init pack arrives.
     */
    private fun repairFavoritePercentBets(raw: List<BigDecimal>): List<BigDecimal> {
        return raw.filter { !it.isZero() }
            .mapNotNull { input ->
                input.takeIf { it > BigDecimal(0) && it <= BigDecimal(100) }
            }
            .distinct()
    }

    /**
     * The maximum comes from the content entry. A missing entry or a null string falls back to the
     * configured default, and a parse failure is logged before falling back. The parsed value
     * passes through Double, and the currency is read at call time.
     */
    internal fun createGoldBet(isAllowed: Boolean, isOn: Boolean): GoldBet {
        val maxAmount = contentRepository.getPreparedEntryByAlias("maxBetAmount", "Content.Setting")
            ?.run {
                try {
                    val valueSnapshot = appFeatures.goldBetDefaultSettings.maxStake.toPlainString()
                    (getOptionalString() ?: valueSnapshot).toDouble().toBigDecimal()
                } catch (e: Exception) {
                    Timber.e(e)
                    appFeatures.goldBetDefaultSettings.maxStake
                }
            }
            ?: appFeatures.goldBetDefaultSettings.maxStake
        return if (isAllowed) {
            GoldBet.Allowed(Amount(maxAmount, profileWatcher.currency), isOn)
        } else {
            GoldBet.Disallowed(Amount(maxAmount, profileWatcher.currency))
        }
    }

    /**
     * With both bounds the two formatted values are joined by an en dash, with only a minimum that
     * value alone is used, and a maximum alone yields null, the same as no bounds.
     */
    private fun format(limits: Limits): String? = when {
        limits.min != null && limits.max != null ->
            "${currencyFormatter.format(limits.min!!.toDouble())} – ${currencyFormatter.format(limits.max!!.toDouble())}"
        limits.min != null -> currencyFormatter.format(limits.min!!.toDouble())
        else -> null
    }
}
