/*
 * Drives the responsible-gaming session limits screen. It covers one soft reminder limit and three
 * hard limits: daily, weekly and monthly. The reminder value streams in from the restrictions
 * watcher and is written back through the consumer and updater. Hard limits are fetched from the
 * client controller, and every server response is rendered again through initHardLimits. A UI
 * toggle first calls setCheckedSessionLimitType, which stores processingLimitType. The later calls
 * (setProcessingLimit, setupSessionLimit, disableSessionLimit) read that stored type, so they only
 * act correctly after it has been set.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.client.api.domain.data.SessionLimit
import com.meldalor.core.client.api.domain.data.SessionLimitKind
import com.meldalor.core.client.api.domain.data.SessionLimitShort
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.commons.domain.SessionLimitState
import com.meldalor.responsiblegaming.commons.domain.SessionLimitType
import com.meldalor.responsiblegaming.commons.fon.R
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.LimitTypeCheckedState
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitProgressVO
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Footer behaviour comes entirely from footerVMDelegate through interface delegation. Every Rx
 * subscription made here is added to scopesProvider.onClearDisposables, so it lives as long as the
 * view model.
 */
class SessionLimitsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    restrictionsWatcher: IRestrictionsController.Watcher,
    private val restrictionsConsumer: IRestrictionsController.Consumer,
    private val restrictionsUpdater: IRestrictionsController.Updater,
    private val clientController: IClientController,
    private val dateFormatFactory: IDateFormatFactory,
    private val footerVMDelegate: IFooterVMDelegate,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val contentRepository: IContentRepositoryRx,
) : BaseViewModel(scopesProvider, schedulerProvider),
    IFooterVMDelegate by footerVMDelegate,
    ISessionLimitsViewModel {

    /**
     * Holds the enabled hard limits from the most recent server response and is replaced as a
     * whole in initHardLimits. It starts as an empty list, so any check made before the first
     * response sees no existing limits.
     */
    private val rxEnabledLimits: BehaviorRelay<List<SessionLimitShort>> =
        BehaviorRelay.createDefault(listOf())

    /**
     * Set by every setCheckedSessionLimitType call and never cleared, so it stays at the last
     * toggled type until the next toggle.
     */
    private var processingLimitType: SessionLimitType? = null
    /**
     * Assigned only in setProcessingLimit and only for hard limits; setupSessionLimit reads it
     * once the user confirms.
     */
    private var processingLimitMills: Long? = null

    /**
     * Carries the maxHours of the toggled type, which the picker uses as its upper bound.
     */
    override val openTimePickerEvent = SingleLiveEvent<Int>()
    override val openSureDialogEvent = SingleLiveEvent<LimitTypeCheckedState>()
    /**
     * Switched on and off around both the initial fetch and each setSessionLimits call.
     */
    override val isLoading = MutableLiveData(false)
    override val reminderLimitState = MutableLiveData<SessionLimitState>()
    override val dailyLimitState = MutableLiveData<SessionLimitState>()
    override val weeklyLimitState = MutableLiveData<SessionLimitState>()
    override val monthlyLimitState = MutableLiveData<SessionLimitState>()
    /**
     * Each key is present only if the server returned that kind; the value is null when no
     * next-period date applies.
     */
    override val nextHardSessionLimits = MutableLiveData<Map<SessionLimitType.Hard, IStringVO?>>()
    override val hardSessionLimitProgresses = MutableLiveData<Map<SessionLimitType.Hard, LimitProgressVO?>>()
    override val errorData = SingleLiveEvent<IErrorData>()
    override val showLimitsMustBeSetWarningEvent = SingleLiveEvent<Unit>()
    /**
     * Starts as Hidden and switches to Shown only for the FON_CY variant when the bottom content
     * entry is non-empty.
     */
    override val serviceAlertState =
        MutableLiveData<AlertWidgetState>(AlertWidgetState.Hidden)

    init {
        setScreen(ScreenKind.RESPONSIBLE_GAMING_SESSION_LIMITS)

        // An empty Optional and a zero both mean the reminder is off. For example, 5_400_000 ms
        // gives isEnabled = true and the hours-and-minutes text for 1 and 30.
        restrictionsWatcher.rxSessionDurationMillis
            .subscribe { sessionDurationMillis ->
                val limit = sessionDurationMillis.toNullable() ?: 0L
                this.reminderLimitState.postValue(SessionLimitState(
                    isEnabled = limit != 0L,
                    limitMills = limit,
                    periodDescription = limit.getReminderDescription()
                ))
            }
            .addTo(scopesProvider.onClearDisposables)

        // Fetches the hard limits on the io scheduler. A Success result goes to initHardLimits, an
        // Error result goes to errorData, and a thrown exception is wrapped with
        // ErrorData.fromException.
        clientController.getSessionLimits()
            .subscribeOn(schedulerProvider.ioScheduler)
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally {  isLoading.postValue(false) }
            .subscribe(
                { limitsInstance ->
                    when (limitsInstance) {
                        is FallibleInstance.Success -> initHardLimits(limitsInstance.instance)
                        is FallibleInstance.Error -> errorData.postValue(limitsInstance.errorData)
                    }
                }, { throwable ->
                    errorData.postValue(ErrorData.fromException(throwable))
                }
            )
            .addTo(scopesProvider.onClearDisposables)
        // This content lookup runs once, during construction, and only for the FON_CY variant.
        if (appMetaInfo.appVariant == AppVariant.FON_CY) {
            val bottomMessage = contentRepository
                .getPreparedEntryByAlias("responsibleGaming.limits.bottom", "Content.Setting")
                ?.getOptionalString()
            if (!bottomMessage.isNullOrEmpty()) {
                serviceAlertState.postValue(
                    AlertWidgetState.Shown(
                        AlertVO.WithMarkdownOrHtml(
                            id = "responsibleGaming.limits.bottom",
                            mainText = bottomMessage.asVO(),
                            domainBaseUrl = appFeatures.siteBaseUrl,
                            originBaseUrl = appFeatures.staticUrl
                        )
                    )
                )
            }
        }
    }

    /**
     * Checking a limit opens the time picker. Unchecking a hard limit asks for confirmation with
     * checked = false. Unchecking the soft reminder switches it off at once, with no dialog.
     */
    override fun setCheckedSessionLimitType(limitType: SessionLimitType, isChecked: Boolean) {
        this.processingLimitType = limitType

        if (isChecked) {
            openTimePickerEvent.value = limitType.maxHours
        } else if (limitType !is SessionLimitType.Soft) {
            openSureDialogEvent.value = LimitTypeCheckedState(limitType, false)
        } else {
            disableSessionLimit()
        }
    }

    /**
     * A zero pick is ignored. A soft pick is saved straight away. A hard pick is held in
     * processingLimitMills until the confirmation dialog (checked = true) leads to
     * setupSessionLimit. If no type has been toggled yet, nothing happens.
     */
    override fun setProcessingLimit(limitMills: Long) {
        if (limitMills == 0L) return

        val limitType = this.processingLimitType

        if (limitType is SessionLimitType.Soft) {
            setSoftLimit(limitMills)

        } else if (limitType is SessionLimitType.Hard) {
            this.processingLimitMills = limitMills
            openSureDialogEvent.value = LimitTypeCheckedState(limitType, true)
        }
    }

    /**
     * The soft reminder is turned off by saving zero; a hard limit is turned off by sending a zero
     * total for its kind.
     */
    override fun disableSessionLimit() {
        val limitType = this.processingLimitType

        if (limitType is SessionLimitType.Soft) {
            setSoftLimit(0)

        } else if (limitType is SessionLimitType.Hard) {
            disableHardLimit(limitType)
        }
    }

    /**
     * Nothing is sent when the stored type is Soft or null, or when no duration has been stored.
     */
    override fun setupSessionLimit() {
        val limitDto = buildSessionLimitShortDTO(
            processingLimitType = processingLimitType,
            processingLimitMills = processingLimitMills
        )

        if (limitDto != null) {
            setupSessionLimit(limitDto)
        }
    }

    /**
     * The FON_GR variant refuses any request that would leave no hard limit enabled and shows a
     * warning instead. In every other case, the limits in the server's response are rendered
     * again, so the UI follows server state rather than the requested values.
     */
    private fun setupSessionLimit(limitDto: SessionLimitShort) {
        if (appMetaInfo.appVariant == AppVariant.FON_GR && limitDto.isAllLimitsDisabled()) {
            showLimitsMustBeSetWarningEvent.postValue(Unit)
            return
        }
        clientController.setSessionLimits(listOf(limitDto))
            .subscribeOn(schedulersProvider.ioScheduler)
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .subscribe({ setSessionLimitInstance ->
                when (setSessionLimitInstance) {
                    is FallibleInstance.Success -> initHardLimits(setSessionLimitInstance.instance)
                    is FallibleInstance.Error -> errorData.postValue(setSessionLimitInstance.errorData)
                }
            }, { throwable -> errorData.postValue(ErrorData.fromException(throwable)) })
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Read again on each access. The content entry is used when one is available; otherwise the
     * bundled resource string is returned.
     */
    override val infoMessage: IStringVO
        get() =
            contentRepository
                .getPreparedEntryByAlias("responsibleGaming.time-limits", "Content.Setting")
                ?.getOptionalString()?.asVO() ?: IStringVO.Resource(R.string.session_limits_info)

    /**
     * Swaps the edited kind into the last known enabled list, or drops it when its new total is
     * zero, then checks whether anything is left. For example, with [DAILY 2h] enabled, setting
     * DAILY to 0 leaves an empty list and returns true. Setting WEEKLY to 0 leaves [DAILY] and
     * returns false.
     */
    private fun SessionLimitShort.isAllLimitsDisabled(): Boolean {
        val sessionLimitsList = rxEnabledLimits.value

        val actualSessionLimits = sessionLimitsList
            .map { existingLimit ->
                if (existingLimit.kind == kind) {
                    if (totalDurationMillis == 0L) null else this
                } else {
                    existingLimit
                }
            }
            .filterNotNull()

        return actualSessionLimits.isEmpty()
    }

    /**
     * Turns the server list into per-kind states. If a kind appears more than once, its last entry
     * wins. A kind that is absent is posted as a default SessionLimitState().
     */
    private fun initHardLimits(sessionLimits: List<SessionLimit>) {
        val newHardSessionLimits = HashMap<SessionLimitType.Hard, IStringVO?>()
        val newHardSessionLimitProgresses = HashMap<SessionLimitType.Hard, LimitProgressVO?>()
        var dailyLimit: SessionLimitState? = null
        var weeklyLimit: SessionLimitState? = null
        var monthlyLimit: SessionLimitState? = null

        sessionLimits.forEach { limit ->
            val currLimit = limit.totalDurationMillis ?: 0L
            // A scheduled next value of zero counts as no pending change. The description then
            // shows the current total; otherwise it shows the pending one (current 2h, next 3h:
            // the text is for 3 hours).
            val nextLimit = limit.totalDurationMillisNext?.takeIf { it != 0L }

            when(limit.kind) {
                SessionLimitKind.DAILY -> {
                    dailyLimit = SessionLimitState(
                        isEnabled = limit.isHardSessionLimitEnabled(),
                        limitMills = currLimit,
                        periodDescription = (nextLimit ?: currLimit).getHardLimitDescription()
                    )
                    newHardSessionLimits[SessionLimitType.Hard.Daily] = limit.getNextLimitDate()
                    newHardSessionLimitProgresses[SessionLimitType.Hard.Daily] = limit.getLimitProgress()
                }
                SessionLimitKind.WEEKLY -> {
                    weeklyLimit = SessionLimitState(
                        isEnabled = limit.isHardSessionLimitEnabled(),
                        limitMills = currLimit,
                        periodDescription = (nextLimit ?: currLimit).getHardLimitDescription()
                    )
                    newHardSessionLimits[SessionLimitType.Hard.Weekly] = limit.getNextLimitDate()
                    newHardSessionLimitProgresses[SessionLimitType.Hard.Weekly] = limit.getLimitProgress()
                }
                SessionLimitKind.MONTHLY -> {
                    monthlyLimit = SessionLimitState(
                        isEnabled = limit.isHardSessionLimitEnabled(),
                        limitMills = currLimit,
                        periodDescription = (nextLimit ?: currLimit).getHardLimitDescription()
                    )
                    newHardSessionLimits[SessionLimitType.Hard.Monthly] = limit.getNextLimitDate()
                    newHardSessionLimitProgresses[SessionLimitType.Hard.Monthly] = limit.getLimitProgress()
                }
                else -> {}
            }
        }

        // The relay is updated before the LiveData posts, so a save triggered by the refreshed UI
        // checks against the new enabled list.
        rxEnabledLimits.accept(mapLimits(dailyLimit, weeklyLimit, monthlyLimit))
        dailyLimitState.postValue(dailyLimit ?: SessionLimitState())
        weeklyLimitState.postValue(weeklyLimit ?: SessionLimitState())
        monthlyLimitState.postValue(monthlyLimit ?: SessionLimitState())
        nextHardSessionLimits.postValue(newHardSessionLimits)
        hardSessionLimitProgresses.postValue(newHardSessionLimitProgresses)
    }

    /**
     * Keeps only the enabled states, in daily, weekly, monthly order, and turns each into a
     * SessionLimitShort with its current total.
     */
    private fun mapLimits(
        dailyLimitState: SessionLimitState?,
        weeklyLimitState: SessionLimitState?,
        monthlyLimitState: SessionLimitState?
    ) = listOfNotNull(
        dailyLimitState?.takeIf(SessionLimitState::isEnabled)
            ?.let { SessionLimitShort(SessionLimitKind.DAILY, it.limitMills) },
        weeklyLimitState?.takeIf(SessionLimitState::isEnabled)
            ?.let { SessionLimitShort(SessionLimitKind.WEEKLY, it.limitMills) },
        monthlyLimitState?.takeIf(SessionLimitState::isEnabled)
            ?.let { SessionLimitShort(SessionLimitKind.MONTHLY, it.limitMills) }
    )

    /**
     * A limit counts as enabled when its current total is non-null and non-zero and no next value
     * of zero is scheduled. For example, current 2h with next 0 counts as disabled.
     */
    private fun SessionLimit.isHardSessionLimitEnabled() =
        totalDurationMillis != null
                && totalDurationMillis != 0L
                && (totalDurationMillisNext == null || totalDurationMillisNext != 0L)

    /**
     * A date is returned only when the period end is known and a next value exists, whether or not
     * that value is zero.
     */
    private fun SessionLimit.getNextLimitDate(): IStringVO? {
        val nextLimitDate = periodEndTimestampMillis ?: return null

        return if(totalDurationMillisNext != null) {
            IStringVO.Plain(dateFormatFactory.dateWithFullStringMonthWithoutYear.format(nextLimitDate))
        } else {
            null
        }
    }

    /**
     * The title is picked first by kind. Progress is integer percent: 45 min of activity against
     * 2h gives 2_700_000 * 100 / 7_200_000 = 37, with the 0.5 truncated. A missing activity value,
     * or a total that is missing or zero, returns null, which also avoids dividing by zero.
     */
    private fun SessionLimit.getLimitProgress(): LimitProgressVO? {
        val title = when(kind) {
            SessionLimitKind.DAILY -> IStringVO.Resource(R.string.session_limits_daily_limit)
            SessionLimitKind.WEEKLY -> IStringVO.Resource(R.string.session_limits_weekly_limit)
            SessionLimitKind.MONTHLY -> IStringVO.Resource(R.string.session_limits_monthly_limit)
        }

        val durationMillis = activityDurationMillis ?: return null
        val totalDurationMillis = totalDurationMillis?.takeIf { it != 0L } ?: return null

        return LimitProgressVO(
            title = title,
            limit = totalDurationMillis.getHardLimitDescription() ?: IStringVO.Plain(""),
            progress = (durationMillis * 100 / totalDurationMillis).toInt()
        )
    }

    /**
     * Stores the value locally first and then starts a background sync. Nothing here observes the
     * sync result, and the loading flag is not touched.
     */
    private fun setSoftLimit(limitMills: Long) {
        restrictionsConsumer.acceptSessionDurationMillis(limitMills)
        restrictionsUpdater.syncSessionDuration()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Disabling is expressed as a zero total for that kind, sent through the same path as any
     * other change, including the FON_GR check.
     */
    private fun disableHardLimit(limitType: SessionLimitType.Hard) {
        val limit = buildSessionLimitShortDTO(
            processingLimitType = limitType,
            processingLimitMills = 0
        )

        if (limit != null) {
            setupSessionLimit(limit)
        }
    }

    /**
     * Returns null unless the type is Hard and a duration is given; the server kind comes from the
     * type's kind property.
     */
    private fun buildSessionLimitShortDTO(
        processingLimitType: SessionLimitType?,
        processingLimitMills: Long?
    ): SessionLimitShort? {
        return if (processingLimitType is SessionLimitType.Hard && processingLimitMills != null) {
            SessionLimitShort(
                kind = processingLimitType.kind,
                totalDurationMillis = processingLimitMills
            )
        } else {
            null
        }
    }

    /**
     * Seconds are dropped. For example, 5_400_000 ms gives hours = 1 and minutes = 90 % 60 = 30,
     * which selects the hours-and-minutes string. Exactly 3_600_000 ms selects the hours-only
     * string. Anything under one minute returns null.
     */
    private fun Long.getReminderDescription(): IStringVO? {
        val hours = TimeUnit.MILLISECONDS.toHours(this)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
        return when {
            hours != 0L && minutes != 0L -> IStringVO.Resource(R.string.session_limits_reminder_hours_minutes, hours, minutes)
            hours != 0L -> IStringVO.Resource(R.string.session_limits_reminder_hours, hours)
            minutes != 0L -> IStringVO.Resource(R.string.session_limits_reminder_minutes, minutes)
            else -> null
        }
    }

    /**
     * Uses the same hour and minute split as the reminder text, with the hard-limit resource
     * strings. For example, 7_200_000 ms gives hours = 2 and minutes = 0, which selects the
     * hours-only string.
     */
    private fun Long.getHardLimitDescription(): IStringVO? {
        val hours = TimeUnit.MILLISECONDS.toHours(this)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
        return when {
            hours != 0L && minutes != 0L -> IStringVO.Resource(R.string.session_limits_hours_minutes, hours, minutes)
            hours != 0L -> IStringVO.Resource(R.string.session_limits_hours, hours)
            minutes != 0L -> IStringVO.Resource(R.string.session_limits_minutes, minutes)
            else -> null
        }
    }

}
