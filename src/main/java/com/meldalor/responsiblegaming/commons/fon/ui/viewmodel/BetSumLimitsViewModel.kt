/*
 * Runs a screen where the user views and edits four kinds of bet-sum limit: single, daily, weekly
 * and monthly. On creation it loads the current limits and loss info from the data source. From
 * them it publishes usage progress, the dates when pending limits apply, and one editable state
 * per kind, and it keeps a copy of each loaded state as a baseline. Toggle and value edits replace
 * the editable states, and submit is enabled by comparing them with that baseline. submit only
 * fires a confirmation event, while setupBetSumLimits validates the values, sends them and reloads
 * all state from the response; for the FON_CY variant, content entries also drive two alert
 * widgets.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

import androidx.core.text.parseAsHtml
import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.commons.fon.R
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.ErrorDialogState
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitProgressVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDateVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesVO
import com.meldalor.responsiblegaming.commons.network.IResponsibleGamingDataSource
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitDTO
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind.DAILY
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind.MONTHLY
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind.SINGLE
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind.WEEKLY
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitShortDTO
import com.meldalor.responsiblegaming.commons.network.query.BetSumLossInfoDTO
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Footer members come from footerVMDelegate through Kotlin interface delegation; everything else
 * is implemented here.
 */
class BetSumLimitsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val dataSource: IResponsibleGamingDataSource,
    private val profileWatcher: IProfileController.Watcher,
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatter: IDateFormatFactory,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val contentRepository: IContentRepositoryRx,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider),
    IBetSumLimitsViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Read from profileWatcher on every access rather than cached, so it always reflects the
     * current profile.
     */
    override val userCurrency: ICurrency
        get() = profileWatcher.currency

    override val fracSize: Int
        get() = profileWatcher.fracSize

    /**
     * True while a load or save subscription is active: doOnSubscribe sets it and doFinally clears
     * it on success, error or disposal.
     */
    override val isLoading = MutableLiveData<Boolean>(false)
    /**
     * Holds only kinds whose current limit is above zero, so a kind with no active limit has no
     * entry.
     */
    override val currentLimits = MutableLiveData<Map<BetSumLimitKind, LimitProgressVO>>()
    override val nextLimitsDates = MutableLiveData<NextLimitDatesVO>()
    /**
     * The editable states stay null until the first successful load, so toggles and value updates
     * made before then are ignored.
     */
    override val singleLimit = MutableLiveData<BetSumLimit>()
    override val dailyLimit = MutableLiveData<BetSumLimit>()
    override val weeklyLimit = MutableLiveData<BetSumLimit>()
    override val monthyLimit = MutableLiveData<BetSumLimit>()
    override val isSubmitEnabled = MutableLiveData(false)
    /**
     * A one-shot event asking the view for confirmation; saving does not happen until
     * setupBetSumLimits is called.
     */
    override val openSureDialogEvent = SingleLiveEvent<Unit>()
    override val limitsUpdated = SingleLiveEvent<LimitsUpdatedEvent>()
    override val errorData = SingleLiveEvent<ErrorDialogState>()
    override val attentionAlertState = MutableLiveData<AlertWidgetState>(AlertWidgetState.Hidden)
    override val serviceAlertState = MutableLiveData<AlertWidgetState>(AlertWidgetState.Hidden)

    private var devPrototype: Boolean = false
    /**
     * Baselines set by onBetSumLimitsLoaded after each successful load or save;
     * checkSubmitButtonState compares the editable states against them.
     */
    private var oldSingleLimit = BetSumLimit(false, 0.0)
    private var oldDailyLimit = BetSumLimit(false, 0.0)
    private var oldWeeklyLimit = BetSumLimit(false, 0.0)
    private var oldMonthlyLimit = BetSumLimit(false, 0.0)

    init {

        setScreen(ScreenKind.RESPONSIBLE_GAMING_BET_SUM_LIMITS)

        // Loading runs on the io scheduler and results arrive on the ui scheduler; the disposable
        // is added to scopesProvider.onClearDisposables.
        dataSource.getBetSumLimits()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .subscribe(
                {
                    // A response that is not a success becomes an error dialog built from its own
                    // error data, while a thrown error is converted with ErrorData.fromException.
                    if (it.isSuccess) {
                        onBetSumLimitsLoaded(it.limits, it.lossInfo)
                    } else {
                        errorData.postValue(ErrorDialogState.UnknownError(it.extractErrorData()))
                    }
                },
                { errorData.postValue(ErrorDialogState.UnknownError(ErrorData.fromException(it))) }
            ).addTo(scopesProvider.onClearDisposables)

        // Only the FON_CY variant shows this hint. A missing or empty content entry leaves the
        // attention alert Hidden, and the HTML is parsed only when the Callback is invoked.
        if (appMetaInfo.appVariant == AppVariant.FON_CY) {
            contentRepository.getPreparedEntryByAlias(
                "responsibleGaming.stake-limits",
                "Content.Setting"
            )
                ?.getOptionalString()?.takeIf { it.isNotEmpty() }?.let { hintHtml ->
                    attentionAlertState.postValue(
                        AlertWidgetState.Shown(
                            AlertVO.Default(
                                "responsibleGaming.stake-limits",
                                mainText = ICharSequenceVO.Callback { hintHtml.parseAsHtml() }
                            )
                        )
                    )
                }
        }
    }

    /**
     * Replaces the state with a copy that has the new switch flag. It uses synchronous value
     * assignment, so it must be called on the main thread.
     */
    override fun toggleBetSumLimitSwitch(kind: BetSumLimitKind, isChecked: Boolean) {
        when (kind) {
            SINGLE -> {
                singleLimit.value?.let { singleLimit.value = (it.copy(isChecked = isChecked)) }
            }
            DAILY -> {
                dailyLimit.value?.let { dailyLimit.value = (it.copy(isChecked = isChecked)) }
            }
            WEEKLY -> {
                weeklyLimit.value?.let { weeklyLimit.value = (it.copy(isChecked = isChecked)) }
            }
            MONTHLY -> {
                monthyLimit.value?.let { monthyLimit.value = (it.copy(isChecked = isChecked)) }
            }
        }

        isSubmitEnabled.value = checkSubmitButtonState()
    }

    /**
     * value may be null, for example for a cleared field; an equal value is not reassigned, so
     * observers get no redundant update.
     */
    override fun updateBetSumLimitsValue(kind: BetSumLimitKind, value: Double?) {
        when (kind) {
            SINGLE -> {
                singleLimit.value?.let { if (it.value != value) singleLimit.value = (it.copy(value = value)) }
            }
            DAILY -> {
                dailyLimit.value?.let { if (it.value != value) dailyLimit.value = (it.copy(value = value)) }
            }
            WEEKLY -> {
                weeklyLimit.value?.let { if (it.value != value) weeklyLimit.value = (it.copy(value = value)) }
            }
            MONTHLY -> {
                monthyLimit.value?.let { if (it.value != value) monthyLimit.value = (it.copy(value = value)) }
            }
        }

        // Unlike the toggle path, this posts the submit state, so it arrives asynchronously after
        // the limit value has already changed.
        isSubmitEnabled.postValue(checkSubmitButtonState())
    }

    override fun setDevPrototype(devPrototype: Boolean) {
        this.devPrototype = devPrototype
    }

    /**
     * Only asks for confirmation; the request to save the limits is made in setupBetSumLimits.
     */
    override fun submit() {
        openSureDialogEvent.call()
    }

    override fun setupBetSumLimits() {
        // Each ordering check below runs only when both of its values are non-null; a null on
        // either side skips that comparison.
        val singleLimit = singleLimit.value?.actualValue
        val dailyLimit = dailyLimit.value?.actualValue
        val weeklyLimit = weeklyLimit.value?.actualValue
        val monthlyLimit = monthyLimit.value?.actualValue

        // The first failing rule wins, in this order. For example, single 100, daily 50 and weekly
        // 20 report only daily-less-than-single, even though weekly is also below daily.
        val errorResId: Int? = when {

            dailyLimit != null && singleLimit != null && dailyLimit < singleLimit -> {
                R.string.responsible_gaming_bet_sum_limits_error_daily_less_single
            }

            weeklyLimit != null && singleLimit != null && weeklyLimit < singleLimit -> {
                R.string.responsible_gaming_bet_sum_limits_error_weekly_less_single
            }

            weeklyLimit != null && dailyLimit != null && weeklyLimit < dailyLimit -> {
                R.string.responsible_gaming_bet_sum_limits_error_weekly_less_daily
            }

            monthlyLimit != null && singleLimit != null && monthlyLimit < singleLimit -> {
                R.string.responsible_gaming_bet_sum_limits_error_monthly_less_single
            }
            monthlyLimit != null && dailyLimit != null && monthlyLimit < dailyLimit -> {
                R.string.responsible_gaming_bet_sum_limits_error_monthly_less_daily
            }
            monthlyLimit != null && weeklyLimit != null && monthlyLimit < weeklyLimit -> {
                R.string.responsible_gaming_bet_sum_limits_error_monthly_less_weekly
            }

            else -> null
        }

        // A validation error opens the error dialog with just the message resource, and no request
        // is sent.
        if (errorResId != null) {
            errorData.postValue(ErrorDialogState.UnknownError(ErrorData.Message(
                null,
                null,
                IStringVO.Resource(errorResId),
                null
            )))
        } else {
            // All four kinds are always sent, and a kind whose actualValue is null is sent as 0.0.
            dataSource.setBetSumLimits(
                listOf(
                    BetSumLimitShortDTO(SINGLE, this.singleLimit.value?.actualValue ?: 0.0),
                    BetSumLimitShortDTO(DAILY, this.dailyLimit.value?.actualValue ?: 0.0),
                    BetSumLimitShortDTO(WEEKLY, this.weeklyLimit.value?.actualValue ?: 0.0),
                    BetSumLimitShortDTO(MONTHLY, this.monthyLimit.value?.actualValue ?: 0.0),
                )
            )
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .doOnSubscribe { isLoading.postValue(true) }
                .doFinally { isLoading.postValue(false) }
                .subscribe(
                    {
                        // A successful save reloads every state through onBetSumLimitsLoaded,
                        // which replaces the baselines and disables submit.
                        if (it.isSuccess) {
                            onBetSumLimitsLoaded(it.limits, it.lossInfo)

                            // Builds the same kind of date list as onBetSumLimitsLoaded, but uses
                            // the full date-time-with-year format and keeps the response order
                            // instead of sorting by time.
                            val limitsNextLimitDates = it.limits.mapNotNull {
                                val kind = it.kind
                                val nextPeriodLimit = it.nextPeriodLimit
                                val nextPeriodLimitSetTimeMillis = it.nextPeriodLimitSetTimeMillis
                                if (kind == null || nextPeriodLimit == null || nextPeriodLimitSetTimeMillis == null) {
                                    return@mapNotNull null
                                }
                                NextLimitDateVO(
                                    getTypeTitle(kind),
                                    IStringVO.Plain(
                                        dateFormatter.dateTimeWithYear.format(nextPeriodLimitSetTimeMillis)
                                    )
                                )
                            }

                            val event = LimitsUpdatedEvent(limitsNextLimitDates)
                            // The update event is posted only if at least one limit has both a
                            // pending next-period limit and its set time.
                            if (event.limits.isNotEmpty()) {
                                limitsUpdated.postValue(event)
                            }
                        } else {
                            errorData.postValue(ErrorDialogState.UnknownError(it.extractErrorData()))
                        }
                    },
                    { errorData.postValue(ErrorDialogState.UnknownError(ErrorData.fromException(it))) })
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    /**
     * Shared by the initial load and by successful saves, so both leave the screen in the same
     * state.
     */
    private fun onBetSumLimitsLoaded(
        limits: List<BetSumLimitDTO>,
        lossInfo: List<BetSumLossInfoDTO>
    ) {
        // Sorting by kind, and toMap keeping insertion order, gives the progress map a stable
        // order.
        currentLimits.postValue(getLimitsProgress(
            limits.sortedBy { it.kind },
            lossInfo
        ))

        // Sorted by set time so the earliest pending change comes first; entries missing the kind,
        // the next limit or the time are dropped.
        nextLimitsDates.postValue(NextLimitDatesVO(limits.sortedBy { it.nextPeriodLimitSetTimeMillis }.mapNotNull {
            val kind = it.kind
            val nextPeriodLimit = it.nextPeriodLimit
            val nextPeriodLimitSetTimeMillis = it.nextPeriodLimitSetTimeMillis
            if (kind == null || nextPeriodLimit == null || nextPeriodLimitSetTimeMillis == null) {
                return@mapNotNull null
            }

            NextLimitDateVO(
                getTypeTitle(kind),
                IStringVO.Resource(
                    R.string.responsible_gaming_bet_sum_limits_next_date,
                    dateFormatter.dateMonth.format(nextPeriodLimitSetTimeMillis),
                    dateFormatter.timeOnly.format(nextPeriodLimitSetTimeMillis)
                )
            )
        }))

        // Prefers the pending next-period limit over the current one, so the editor shows the
        // value that will apply. For example, limit 100 with next 50 gives (true, 50.0), limit 0
        // gives (false, 0.0), and a null DTO or both values null gives (false, 0.0).
        fun limitFrom(limit: BetSumLimitDTO?): BetSumLimit {
            if (limit == null) return BetSumLimit(false, 0.0)
            val nextPeriodLimit = limit.nextPeriodLimit ?: limit.limit
            return BetSumLimit(
                nextPeriodLimit.gt(0.0),
                nextPeriodLimit ?: 0.0
            )
        }

        // If the list holds several entries of the same kind, the first one is used.
        oldSingleLimit = limitFrom(limits.firstOrNull { it.kind == SINGLE })
        // Synchronous assignment, safe here only because both callers observe on the ui scheduler.
        singleLimit.value = oldSingleLimit

        oldDailyLimit = limitFrom(limits.firstOrNull { it.kind == DAILY })
        dailyLimit.value = oldDailyLimit

        oldWeeklyLimit = limitFrom(limits.firstOrNull { it.kind == WEEKLY })
        weeklyLimit.value = oldWeeklyLimit

        oldMonthlyLimit = limitFrom(limits.firstOrNull { it.kind == MONTHLY })
        monthyLimit.value = oldMonthlyLimit

        // Submit is disabled because the editable states now equal the baselines.
        isSubmitEnabled.postValue(false)

        val isAnyEnabled = (oldSingleLimit.isChecked
                || oldDailyLimit.isChecked
                || oldWeeklyLimit.isChecked
                || oldMonthlyLimit.isChecked)

        // The bottom service hint appears only for FON_CY and only when at least one loaded limit
        // is switched on.
        if (appMetaInfo.appVariant == AppVariant.FON_CY && isAnyEnabled) {
            contentRepository.getPreparedEntryByAlias(
                "responsibleGaming.limits.bottom",
                "Content.Setting"
            )
                ?.getOptionalString()?.takeIf { it.isNotEmpty() }?.let { hintHtml ->
                    serviceAlertState.postValue(
                        AlertWidgetState.Shown(
                            AlertVO.WithMarkdownOrHtml(
                                "responsibleGaming.limits.bottom",
                                mainText = hintHtml.asVO(),
                                domainBaseUrl = appFeatures.siteBaseUrl,
                                originBaseUrl = appFeatures.staticUrl
                            )
                        )
                    )
                }
        }
    }

    /**
     * Maps each kind with a positive current limit to its title, its formatted limit and its usage
     * percent. The percent is bet divided by limit times 100, truncated, so bet 30 against limit
     * 120 gives 25, and values above 100 are possible. Without loss info, SINGLE gets a null
     * progress while other kinds get 0.
     */
    private fun getLimitsProgress(
        limits: List<BetSumLimitDTO>,
        lossInfo: List<BetSumLossInfoDTO>
    ): Map<BetSumLimitKind, LimitProgressVO> {
        return limits.mapNotNull {
            val kind = it.kind
            val limit = it.limit
            if (kind == null || limit == null || !limit.gt(0.0)) {
                return@mapNotNull null
            }

            // Uses the first loss-info entry whose kind matches.
            val betSumByKind = lossInfo.firstOrNull { it.kind == kind }?.bet
            val progress = when {
                betSumByKind != null -> ((betSumByKind / limit) * 100).toInt()
                kind != SINGLE -> 0
                else -> null
            }
            kind to LimitProgressVO(
                getTypeTitle(kind),
                currencyFormatter.format(limit).asVO(),
                progress
            )
        }.toMap()
    }

    /**
     * Submit is enabled if any one of the four kinds differs from its baseline.
     */
    private fun checkSubmitButtonState(): Boolean {
        return checkIfLimitHasChanged(oldSingleLimit, singleLimit.value) ||
                checkIfLimitHasChanged(oldDailyLimit, dailyLimit.value) ||
                checkIfLimitHasChanged(oldWeeklyLimit, weeklyLimit.value) ||
                checkIfLimitHasChanged(oldMonthlyLimit, monthyLimit.value)
    }

    /**
     * Returns false for a null state and for a value of 0.0 or null. A switched-off state counts
     * as changed only if it was on in the baseline, and a switched-on state only if its value
     * differs. For example, baseline (false, 0.0) and new (true, 200.0) gives true, baseline
     * (true, 100.0) and new (false, 100.0) gives true, and baseline (false, 100.0) and new (true,
     * 100.0) gives false.
     */
    private fun checkIfLimitHasChanged(oldLimitDTO: BetSumLimit, newLimitDTO: BetSumLimit?): Boolean {
        return newLimitDTO != null
                && newLimitDTO.value != 0.0
                && newLimitDTO.value != null
                && (if (!newLimitDTO.isChecked) {
            newLimitDTO.isChecked != oldLimitDTO.isChecked
        } else {
            newLimitDTO.value != oldLimitDTO.value
        }
                )
    }

    /**
     * The when covers every kind with no else branch.
     */
    private fun getTypeTitle(typeTitle: BetSumLimitKind): IStringVO = when (typeTitle) {
        SINGLE -> IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_single)
        DAILY -> IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_daily)
        WEEKLY -> IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_weekly)
        MONTHLY -> IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_monthly)
    }

    /**
     * Greater-than that treats null as false, so a null limit counts as not set.
     */
    private fun Double?.gt(value: Double) = this != null && this > value
}
