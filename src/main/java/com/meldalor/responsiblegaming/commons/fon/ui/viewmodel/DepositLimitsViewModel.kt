/*
 * Drives a deposit-limits screen. On creation it fetches the user's daily, weekly and monthly
 * deposit limits, turns them into display models and editable limit states, and keeps a snapshot
 * of the loaded values so edits can be compared against it. Switch toggles and value edits update
 * the editable LiveData and re-evaluate whether submitting is allowed. Submit only raises a
 * confirmation event; setupDepositLimits then checks that weekly is not below daily and monthly is
 * not below weekly or daily, sends all three limits and reloads the screen from the response.
 * Network calls subscribe on the IO scheduler, and their subscriptions are added to the scope
 * provider's on-clear disposables.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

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
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.commons.fon.R
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.ErrorDialogState
import com.meldalor.responsiblegaming.commons.fon.ui.widget.CurrentLimitsVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitProgressVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDateVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesVO
import com.meldalor.responsiblegaming.commons.network.IResponsibleGamingDataSource
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitDTO
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitKind
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitShortDTO
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class DepositLimitsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val dataSource: IResponsibleGamingDataSource,
    private val sessionUpdater: ISessionController.Updater,
    private val profileWatcher: IProfileController.Watcher,
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatter: IDateFormatFactory,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val contentRepository: IContentRepositoryRx,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider), IDepositLimitsViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Read through to profileWatcher on every access, so they reflect the profile's current
     * currency and fraction size rather than a value captured at construction.
     */
    override val userCurrency get() = profileWatcher.currency
    override val fracSize get() = profileWatcher.fracSize
    override val isLoading = MutableLiveData(false)
    override val currentLimits = MutableLiveData<CurrentLimitsVO>()
    override val nextLimitsDates = MutableLiveData<NextLimitDatesVO>()
    override val dailyLimit = MutableLiveData<DepositLimit>()
    override val weeklyLimit = MutableLiveData<DepositLimit>()
    override val monthyLimit = MutableLiveData<DepositLimit>()
    override val isSubmitEnabled = MutableLiveData(false)
    override val openSureDialogEvent = SingleLiveEvent<Unit>()
    override val depositLimitsCloseEvent = SingleLiveEvent<DepositLimitsCloseEvent>()
    override val limitsUpdated = SingleLiveEvent<LimitsUpdatedEvent>()
    override val errorData = SingleLiveEvent<ErrorDialogState>()
    override val attentionAlertState = MutableLiveData<AlertWidgetState>(AlertWidgetState.Hidden)
    override val serviceAlertState = MutableLiveData<AlertWidgetState>(AlertWidgetState.Hidden)
    private var devPrototype = false
    /**
     * Baseline from the last successful load or save. checkSubmitButtonState compares the editable
     * LiveData against these, and they are reassigned only inside onDepositLimitsLoaded.
     */
    private var oldDailyLimit = DepositLimit(false, 0.0)
    private var oldWeeklyLimit = DepositLimit(false, 0.0)
    private var oldMonthlyLimit = DepositLimit(false, 0.0)

    /**
     * Holds the latest answer to whether the server returned any limits. It has no value until a
     * load succeeds, which handleBackPressed treats the same as "no limits".
     */
    private val rxHasDepositLimits: BehaviorRelay<Boolean> = BehaviorRelay.create()

    init {
        setScreen(ScreenKind.RESPONSIBLE_GAMING_DEPOSIT_LIMITS)
        // Loading is flagged on subscribe and cleared in doFinally, so the flag is reset on
        // success, on a server-side failure and on a thrown error alike.
        dataSource.getDepositLimits()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .subscribe(
                { result ->
                    if (result.isSuccess) {
                        onDepositLimitsLoaded(result.limits)
                    } else {
                        // A response that arrives but is not successful becomes an error dialog
                        // built from its own error data. A thrown error instead goes through
                        // ErrorData.fromException.
                        errorData.postValue(ErrorDialogState.UnknownError(result.extractErrorData()))
                    }
                },
                { error ->
                    errorData.postValue(ErrorDialogState.UnknownError(ErrorData.fromException(error)))
                }
            )
            .addTo(scopesProvider.onClearDisposables)

        // The attention alert is shown only when the content entry exists and has a non-empty
        // string; otherwise it keeps its initial Hidden state.
        contentRepository
            .getPreparedEntryByAlias("responsibleGaming.deposit-limits", "Content.Setting")
            ?.getOptionalString()
            ?.takeIf { !it.isNullOrEmpty() }
            ?.let { text ->
                attentionAlertState.postValue(
                    AlertWidgetState.Shown(
                        AlertVO.Default("responsibleGaming.deposit-limits", mainText = ICharSequenceVO.Callback {
                            text
                        })
                    )
                )
            }
    }

    override fun setDevPrototype(devPrototype: Boolean) {
        this.devPrototype = devPrototype
    }

    override fun submit() {
        // Only asks the view for confirmation; the actual save happens when setupDepositLimits is
        // called.
        openSureDialogEvent.call()
    }

    /**
     * Shared by the initial load and a successful save, so each time it rebuilds every display
     * model and resets the edit baseline from the server's list.
     */
    private fun onDepositLimitsLoaded(limits: List<DepositLimitDTO>) {
        rxHasDepositLimits.accept(limits.isNotEmpty())
        currentLimits.postValue(CurrentLimitsVO(
            limits.mapNotNull {
                val kind = it.kind
                val limit = it.limit
                if (kind != null && limit != null) {
                    LimitProgressVO(
                        title = getTypeTitle(kind),
                        value = currencyFormatter.format(limit).asVO()
                    )
                } else {
                    null
                }
            }
        ))
        nextLimitsDates.postValue(NextLimitDatesVO(
            limits.mapNotNull {

                val kind = it.kind
                val nextPeriodLimit = it.nextPeriodLimit
                val nextPeriodLimitSetTimeMillis = it.nextPeriodLimitSetTimeMillis

                // A pending next-period change is listed only when kind, new value and its
                // effective time are all present. The time is passed to the string resource as two
                // arguments: a date and a time of day.
                if (kind != null && nextPeriodLimit != null && nextPeriodLimitSetTimeMillis != null) {
                    NextLimitDateVO(
                        title = getTypeTitle(kind),
                        value = IStringVO.Resource(
                            R.string.deposit_limits_next_date,
                            dateFormatter.dateMonth.format(nextPeriodLimitSetTimeMillis),
                            dateFormatter.timeOnly.format(nextPeriodLimitSetTimeMillis)
                        )
                    )
                } else {
                    null
                }
            }
        ))

        // Only the first DAILY entry counts; if there is none, the limit starts unchecked at 0.0.
        oldDailyLimit = limits
            .firstOrNull { it.kind == DepositLimitKind.DAILY }
            ?.let {
                // A pending next-period value wins over the current one. For example,
                // nextPeriodLimit 200 with limit 100 gives (checked, 200), while both null gives
                // (unchecked, 0.0) because gt treats null as not positive.
                val value = it.nextPeriodLimit ?: it.limit
                DepositLimit(
                    isChecked = value.gt(0.0),
                    value = value ?: 0.0
                )
            } ?: DepositLimit(false, 0.0)
        // Set synchronously, which works because this runs on the UI scheduler. The editable state
        // therefore equals the baseline before the submit flag is posted below.
        dailyLimit.value = oldDailyLimit

        oldWeeklyLimit = limits
            .firstOrNull { it.kind == DepositLimitKind.WEEKLY }
            ?.let {
                val value = it.nextPeriodLimit ?: it.limit
                DepositLimit(
                    isChecked = value.gt(0.0),
                    value = value ?: 0.0
                )
            } ?: DepositLimit(false, 0.0)
        weeklyLimit.value = oldWeeklyLimit

        oldMonthlyLimit = limits
            .firstOrNull { it.kind == DepositLimitKind.MONTHLY }
            ?.let {
                val value = it.nextPeriodLimit ?: it.limit
                DepositLimit(
                    isChecked = value.gt(0.0),
                    value = value ?: 0.0
                )
            } ?: DepositLimit(false, 0.0)
        monthyLimit.value = oldMonthlyLimit

        // Right after a load the edited values equal the baseline, so there is nothing to submit
        // yet.
        isSubmitEnabled.postValue(false)

        // On the FON_CY variant, the bottom service alert with markdown or HTML content is shown
        // when at least one loaded limit is active; otherwise the alert is left as it was.
        if (appMetaInfo.appVariant == AppVariant.FON_CY &&
            (oldDailyLimit.isChecked || oldWeeklyLimit.isChecked || oldMonthlyLimit.isChecked)
        ) {
            contentRepository
                .getPreparedEntryByAlias("responsibleGaming.limits.bottom", "Content.Setting")
                ?.getOptionalString()
                ?.takeIf { !it.isNullOrEmpty() }
                ?.let {
                    serviceAlertState.postValue(
                        AlertWidgetState.Shown(
                            AlertVO.WithMarkdownOrHtml(
                                id = "responsibleGaming.limits.bottom",
                                mainText = it.asVO(),
                                domainBaseUrl = appFeatures.siteBaseUrl,
                                originBaseUrl = appFeatures.staticUrl
                            )
                        )
                    )
                }
        }

    }

    /**
     * A kind whose LiveData has no value yet is ignored, and kinds other than the three handled
     * ones change nothing. The submit flag is recomputed in every case.
     */
    override fun toggleDepositLimitSwitch(kind: DepositLimitKind, isChecked: Boolean) {
        when (kind) {
            DepositLimitKind.DAILY -> dailyLimit.value?.let {
                dailyLimit.value = it.copy(isChecked = isChecked)
            }
            DepositLimitKind.WEEKLY -> weeklyLimit.value?.let {
                weeklyLimit.value = it.copy(isChecked = isChecked)
            }
            DepositLimitKind.MONTHLY -> monthyLimit.value?.let {
                monthyLimit.value = it.copy(isChecked = isChecked)
            }
            else -> Unit
        }
        isSubmitEnabled.value = checkSubmitButtonState()
    }

    /**
     * The LiveData is reassigned only when the value actually differs, which avoids re-emitting an
     * identical state. The submit flag is posted, so observers see it on a later main-thread pass.
     */
    override fun updateDepositLimitsValue(kind: DepositLimitKind, value: Double) {
        when (kind) {
            DepositLimitKind.DAILY -> dailyLimit.value?.let {
                if (value != it.value) {
                    dailyLimit.value = it.copy(value = value)
                }
            }
            DepositLimitKind.WEEKLY -> weeklyLimit.value?.let {
                if (value != it.value) {
                    weeklyLimit.value = it.copy(value = value)
                }
            }
            DepositLimitKind.MONTHLY -> monthyLimit.value?.let {
                if (value != it.value) {
                    monthyLimit.value = it.copy(value = value)
                }
            }
            else -> Unit
        }
        isSubmitEnabled.postValue(checkSubmitButtonState())
    }

    /**
     * The checks run in this order and stop at the first failure, so only one error is shown. For
     * example, daily 100 with weekly 50 and monthly 20 reports weekly-below-daily, not the monthly
     * errors. A null on either side skips that comparison.
     */
    override fun setupDepositLimits() {

        val daily = dailyLimit.value?.actualValue
        val weekly = weeklyLimit.value?.actualValue
        val monthly = monthyLimit.value?.actualValue

        when {
            weekly != null && daily != null && weekly < daily -> {
                errorData.postValue(
                    ErrorDialogState.UnknownError(
                        if (appFeatures.useBettingTermsV2) {
                            ErrorData.Message(
                                message = IStringVO.Resource(R.string.deposit_limits_error_weekly_less_daily_2)
                            )
                        } else {
                            ErrorData.Message(
                                message = IStringVO.Resource(R.string.deposit_limits_error_weekly_less_daily)
                            )
                        }
                    )
                )
            }
            monthly != null && weekly != null && monthly < weekly -> {
                errorData.postValue(
                    ErrorDialogState.UnknownError(
                        if (appFeatures.useBettingTermsV2) {
                            ErrorData.Message(
                                message = IStringVO.Resource(R.string.deposit_limits_error_monthly_less_weekly_2)
                            )
                        } else {
                            ErrorData.Message(
                                message = IStringVO.Resource(R.string.deposit_limits_error_monthly_less_weekly)
                            )
                        }
                    )
                )
            }
            monthly != null && daily != null && monthly < daily -> {
                errorData.postValue(
                    ErrorDialogState.UnknownError(
                        if (appFeatures.useBettingTermsV2) {
                            ErrorData.Message(
                                message = IStringVO.Resource(R.string.deposit_limits_error_monthly_less_daily_2)
                            )
                        } else {
                            ErrorData.Message(
                                message = IStringVO.Resource(R.string.deposit_limits_error_monthly_less_daily)
                            )
                        }
                    )
                )
            }
            else -> {
                // All three kinds are sent every time; a kind with no value is sent as 0.0.
                val dailyLimitDTO = DepositLimitShortDTO(
                    kind = DepositLimitKind.DAILY,
                    limit = dailyLimit.value?.actualValue ?: 0.0
                )
                val weeklyLimitDTO = DepositLimitShortDTO(
                    kind = DepositLimitKind.WEEKLY,
                    limit = weeklyLimit.value?.actualValue ?: 0.0
                )
                val monthlyLimitDTO = DepositLimitShortDTO(
                    kind = DepositLimitKind.MONTHLY,
                    limit = monthyLimit.value?.actualValue ?: 0.0
                )
                val list = listOf(dailyLimitDTO, weeklyLimitDTO, monthlyLimitDTO)
                dataSource.setDepositLimits(list)
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .observeOn(schedulersProvider.uiScheduler)
                    .doOnSubscribe { isLoading.postValue(true) }
                    .doFinally { isLoading.postValue(false) }
                    .subscribe(
                        { result ->
                            if (result.isSuccess) {
                                // A successful save reloads the screen from the returned list,
                                // which also resets the baseline and disables submit again.
                                onDepositLimitsLoaded(limits = result.limits)
                                // Unlike the on-screen next dates, the event carries a single
                                // plain string with date, time and year for each pending change.
                                val event = LimitsUpdatedEvent(
                                    limits = result.limits.mapNotNull {
                                        val kind = it.kind
                                        val nextPeriodLimit = it.nextPeriodLimit
                                        val nextPeriodLimitSetTimeMillis =
                                            it.nextPeriodLimitSetTimeMillis

                                        if (kind != null && nextPeriodLimit != null && nextPeriodLimitSetTimeMillis != null) {
                                            NextLimitDateVO(
                                                title = getTypeTitle(kind),
                                                value = IStringVO.Plain(
                                                    dateFormatter.dateTimeWithYear.format(
                                                        nextPeriodLimitSetTimeMillis
                                                    )
                                                )
                                            )
                                        } else {
                                            null
                                        }
                                    }
                                )
                                // The event fires only if at least one returned limit has a
                                // pending next-period value together with its time.
                                if (event.limits.isNotEmpty()) {
                                    limitsUpdated.postValue(event)
                                }
                            } else {
                                // When the save fails and every sent limit was 0.0, a dedicated
                                // "limits must be set" dialog is shown instead of the server's
                                // error.
                                if (list.all { it.limit == 0.0 }) {
                                    errorData.postValue(
                                        ErrorDialogState.HandledError(
                                            title = IStringVO.Resource(R.string.deposit_limits_error_title_limits_must_be_set),
                                            description = IStringVO.Resource(R.string.deposit_limits_error_description_limits_must_be_set)
                                        )
                                    )
                                } else {
                                    errorData.postValue(ErrorDialogState.UnknownError(result.extractErrorData()))
                                }
                            }
                        },
                        { error ->
                            errorData.postValue(ErrorDialogState.UnknownError(ErrorData.fromException(error)))
                        }
                    )
                    .addTo(scopesProvider.onClearDisposables)
            }
        }
    }

    override fun logout() {
        // Sign-out is fire-and-forget: neither its completion nor an error is handled here, and
        // the subscription goes into the on-clear disposables.
        sessionUpdater.signOut()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun handleBackPressed() {
        // rxHasDepositLimits is fed only by onDepositLimitsLoaded; before a successful load it is
        // treated as empty. An empty server list shows the info dialog instead of closing.
        val event = if (rxHasDepositLimits.value == true) {
            DepositLimitsCloseEvent.Close
        } else {
            DepositLimitsCloseEvent.ShowDialog(
                title = if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.section_deposit_limits_2)
                } else {
                    IStringVO.Resource(R.string.section_deposit_limits)
                },
                description = contentRepository
                    .getPreparedEntryByAlias("responsibleGaming.deposit-limits.info-text", "Content.Setting")
                    ?.getOptionalString()
                    ?.asVO()
            )
        }
        depositLimitsCloseEvent.postValue(event)
    }

    /**
     * Submit is enabled when any one of the three limits differs from its loaded baseline.
     */
    private fun checkSubmitButtonState(): Boolean =
        checkIfLimitHasChanged(old = oldDailyLimit, new = dailyLimit.value)
                || checkIfLimitHasChanged(old = oldWeeklyLimit, new = weeklyLimit.value)
                || checkIfLimitHasChanged(old = oldMonthlyLimit, new = monthyLimit.value)

    // A switched-off limit counts as changed only when its switch state differs
    private fun checkIfLimitHasChanged(old: DepositLimit, new: DepositLimit?) = when {
        // For example, baseline (checked, 100) and edit (unchecked, 100) counts as changed.
        // Baseline (unchecked, 0) and edit (unchecked, 500) does not, because a value behind an
        // off switch is not compared.
        new?.isChecked == false -> new.isChecked != old.isChecked
        else -> new?.value != old.value
    }

    /**
     * Maps each limit kind to its label resource. It is used for the current list, the next-period
     * list and the updated-limits event.
     */
    private fun getTypeTitle(typeTitle: DepositLimitKind) = when (typeTitle) {
        DepositLimitKind.DAILY -> IStringVO.Resource(R.string.deposit_limits_daily)
        DepositLimitKind.WEEKLY -> IStringVO.Resource(R.string.deposit_limits_weekly)
        DepositLimitKind.MONTHLY -> IStringVO.Resource(R.string.deposit_limits_monthly)
    }

    /**
     * Null-safe greater-than: null yields false, so a missing limit is treated like one that is
     * not set.
     */
    private fun Double?.gt(other: Double) = (this != null) && (this > other)
}
