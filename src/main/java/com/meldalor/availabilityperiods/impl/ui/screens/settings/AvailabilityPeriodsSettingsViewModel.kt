/*
 * Backs a screen for editing weekly availability periods. It loads the periods from the client
 * controller and picks the current or next set based on the payload type. It seeds two relays with
 * that set: a fixed start snapshot and a working copy. Each user action copies the working list,
 * changes one period found by id and pushes the new list back. The mapper turns each working list
 * into screen items, and the start and working lists together with a has-data flag decide the
 * saving state. Saving first asks for confirmation, then sends only filled periods and reports
 * success, log-out or error through one-shot events.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.feature.availabilityperiods.impl.R
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.availabilityperiods.impl.domain.IGetNeedToLogOutUC
import com.meldalor.availabilityperiods.impl.ui.common.OrderedWeekDaysFactory
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsSettingsPayload
import com.meldalor.availabilityperiods.impl.ui.screens.settings.mapper.AvailabilityPeriodsSettingsMapper
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsSettingsItemVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsWeekVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.WeekDaySetting
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.session.api.domain.ISessionController
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import javax.inject.Inject

/**
 * Needs a payload under the "payload" key in the saved state before construction, otherwise
 * creating the view model throws.
 */
internal class AvailabilityPeriodsSettingsViewModel @Inject constructor(
    private val clientController: IClientController,
    private val mapper: AvailabilityPeriodsSettingsMapper,
    private val orderedWeekDaysFactory: OrderedWeekDaysFactory,
    private val dateFormatFactory: IDateFormatFactory,
    private val sessionController: ISessionController,
    private val clock: IClock,
    private val getNeedToLogOutUC: IGetNeedToLogOutUC,
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(
    scopesProvider = scopesProvider,
    schedulersProvider = schedulersProvider
), IAvailabilityPeriodsSettingsViewModel {

    /**
     * Builds a new Calendar on every read, set from the injected clock rather than the system
     * time, so each use sees the clock's current moment.
     */
    private val today
        get() = Calendar.getInstance().also {
            it.timeInMillis = clock.getCurrentTimeMillis()
        }

    /**
     * A missing payload throws during construction, so no later code needs a null check on it.
     */
    private val payload: AvailabilityPeriodsSettingsPayload =
        savedStateHandle["payload"]
            ?: throw UninitializedPropertyAccessException("${AvailabilityPeriodsSettingsPayload::class.java.canonicalName} missing")

    override val title = MutableLiveData<IStringVO>()
    /**
     * Starts with a single loading item; loadData posts it again each time a load starts.
     */
    override val items = MutableLiveData<List<IViewObject>>(
        listOf(LoadingVO)
    )
    override val savingState = MutableLiveData<SavingState>()
    override val isLoading = MutableLiveData<Boolean>()
    /**
     * Carries one-shot requests to the screen: time picker opening, save confirmation, success,
     * log-out and errors.
     */
    override val event = SingleLiveEvent<AvailabilityPeriodsChangingEvent>()

    /**
     * Snapshot of the periods as loaded; it is compared by equality with the working list to tell
     * whether anything was edited.
     */
    private val rxStartValuesRelay = BehaviorRelay.createDefault<List<AvailablePeriod>>(listOf())
    /**
     * Working list; every edit handler replaces it with a new list instead of changing the current
     * one, so subscribers see each change.
     */
    private val rxChangedValuesRelay = BehaviorRelay.createDefault<List<AvailablePeriod>>(listOf())
    /**
     * Stays false until a load succeeds; while it is false the saving state is NOT_AVAILABLE.
     */
    private val rxHasDataRelay = BehaviorRelay.createDefault(false)

    init {
        if (payload.type == AvailabilityPeriodsSettingsPayload.Type.ADD_NEW) {
            title.postValue(IStringVO.Resource(R.string.availability_periods_settings_title_add))
        } else {
            title.postValue(IStringVO.Resource(R.string.availability_periods_settings_title_edit))
        }

        // Each new working list is mapped to view objects, so every edit redraws the whole list.
        rxChangedValuesRelay
            .map { mapper.map(it) }
            .subscribeTo(items)
        Observables
            .combineLatest(
                rxHasDataRelay,
                rxStartValuesRelay,
                rxChangedValuesRelay
            )
            .map {
                // Saving is allowed only for changed, error-free periods: a single period may be
                // filled or empty, several periods must all be filled.
                when {
                    // Without loaded data nothing can be saved, whatever the lists hold.
                    !it.first -> SavingState.NOT_AVAILABLE
                    // Periods are compared by value, so undoing an edit, for example toggling the
                    // same day twice, makes the lists equal again and saving goes back to
                    // DISABLED.
                    it.second == it.third -> SavingState.DISABLED
                    // Example: two periods where one is empty give DISABLED, while one changed
                    // empty period gives ENABLED.
                    it.third.all { it.errorState == AvailablePeriod.ErrorState.NO_ERROR } == true &&
                        (it.third.size == 1 && it.third
                            .all { it.isFilled || it.isEmpty }
                            || it.third.size > 1 && it.third
                            .all { it.isFilled }) -> SavingState.ENABLED
                    else -> SavingState.DISABLED
                }
            }
            .subscribeTo(savingState)

        // Runs after the relay subscriptions are in place, so the loaded values reach items and
        // savingState.
        loadData()
    }

    private fun loadData() {
        clientController
            .getAvailablePeriods()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .doOnSubscribe {
                // Reset on each load, including a retry, so saving is NOT_AVAILABLE until fresh
                // data arrives.
                rxHasDataRelay.accept(false)
                items.postValue(listOf(LoadingVO))
            }
            .subscribe { result, throwable ->
                when (result) {
                    is FallibleInstance.Success -> {
                        rxHasDataRelay.accept(true)
                        ((when (payload.type) {
                            // Adding new periods and editing the current ones both start from the
                            // current set.
                            AvailabilityPeriodsSettingsPayload.Type.ADD_NEW -> result.instance.currentPeriods
                            AvailabilityPeriodsSettingsPayload.Type.EDIT_CURRENT_PERIODS -> result.instance.currentPeriods
                            // Falls back to the current periods when no next set exists.
                            AvailabilityPeriodsSettingsPayload.Type.EDIT_NEXT_PERIODS -> result.instance.nextPeriods?.periods
                                ?: result.instance.currentPeriods
                        }).takeIf { it.isNotEmpty() } ?: listOf(createNewPeriod("0", true))).let {
                            // Both relays get the same list, so saving stays DISABLED until the
                            // first edit. An empty result is replaced by one period with id "0"
                            // and all days active, and that period also serves as the start value,
                            // so leaving it untouched counts as no change.
                            rxStartValuesRelay.accept(it)
                            rxChangedValuesRelay.accept(it)
                        }
                    }
                    is FallibleInstance.Error -> items.postValue(listOf(result.errorData.toProblemStateVO()))
                }
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Does nothing if the relay holds no value; otherwise it adds a new period with all days
     * active.
     */
    override fun onAddMoreClick() {
        rxChangedValuesRelay.value?.let {
            // The id starts from the current list size, e.g. three periods give "3", and skips
            // ids already in use.
            var idNumber = it.size
            while (it.any { period -> period.id == idNumber.toString() }) idNumber++
            val nextId = idNumber.toString()
            // The new period goes at the end, so existing periods keep their order.
            rxChangedValuesRelay.accept(
                it.toMutableList().apply { add(createNewPeriod(nextId, true)) }
            )
        }
    }

    /**
     * Ignores items whose delete is disabled and removes every period sharing the item's id.
     */
    override fun onItemDeleteClick(item: AvailabilityPeriodsSettingsItemVO) {
        if (item.isDeleteEnabled) {
            rxChangedValuesRelay.value?.let { list ->
                rxChangedValuesRelay.accept(
                    list.toMutableList().apply {
                        removeAll { it.id == item.rawPeriod.id }
                        if (isEmpty()) {
                            // Keeps the list from going empty. This replacement has no active
                            // days, unlike the default period built after a load.
                            add(createNewPeriod("0", false))
                        }
                    }
                )
            }
        }
    }

    /**
     * Toggles one day of the period with the item's id. The new value is the opposite of the day's
     * selected state as shown in the item, not the stored value. An unknown id still emits an
     * unchanged copy of the list.
     */
    override fun onItemWeekDayClick(
        item: AvailabilityPeriodsSettingsItemVO,
        daySetting: AvailabilityPeriodsWeekVO.DaySetting
    ) {
        val changingPeriod = item.rawPeriod
        rxChangedValuesRelay.value?.let {
            rxChangedValuesRelay.accept(
                it.toMutableList().apply {
                    indexOfFirst { it.id == changingPeriod.id }
                        .takeIf { it >= 0 }
                        ?.let {
                            set(
                                it,
                                get(it).run {
                                    copy(
                                        days = days.map {
                                            if (it.weekDay == daySetting.weekDay) {
                                                it.copy(
                                                    isActive = !daySetting.isSelected
                                                )
                                            } else {
                                                it
                                            }
                                        }
                                    )
                                }
                            )
                        }
                }
            )
        }
    }

    /**
     * A start of -1 means not set yet, so the picker opens at the current time of day. Example:
     * 570 minutes gives hour 9, minute 30.
     */
    override fun onItemStartTimeClick(item: AvailabilityPeriodsSettingsItemVO) {
        val startTimeMinutes = item.rawPeriod.run { if (startTimeMinutes != -1) startTimeMinutes else today.getTimeInMinutes() }
        event.postValue(
            AvailabilityPeriodsChangingEvent.TimeChangeEvent(
                periodId = item.rawPeriod.id,
                type = AvailabilityPeriodsChangingEvent.TimeChangeEvent.Type.START,
                hourOfDay = startTimeMinutes / 60,
                minute = startTimeMinutes.mod(60)
            )
        )
    }

    /**
     * Same as the start time, using the finish time and its -1 marker.
     */
    override fun onItemFinishTimeClick(item: AvailabilityPeriodsSettingsItemVO) {
        val finishTimeMinutes = item.rawPeriod.run { if (finishTimeMinutes != -1) finishTimeMinutes else today.getTimeInMinutes() }
        event.postValue(
            AvailabilityPeriodsChangingEvent.TimeChangeEvent(
                periodId = item.rawPeriod.id,
                type = AvailabilityPeriodsChangingEvent.TimeChangeEvent.Type.FINISH,
                hourOfDay = finishTimeMinutes / 60,
                minute = finishTimeMinutes.mod(60)
            )
        )
    }

    override fun onTimePicked(
        periodId: String,
        timeType: AvailabilityPeriodsChangingEvent.TimeChangeEvent.Type,
        hourOfDay: Int,
        minute: Int
    ) {
        // Converts back to minutes from midnight, for example 9:30 gives 570.
        val time = hourOfDay * 60 + minute
        rxChangedValuesRelay.value?.let {
            rxChangedValuesRelay.accept(
                it.toMutableList().apply {
                    // A period id that is no longer in the list leaves the list unchanged.
                    indexOfFirst { it.id == periodId }
                        .takeIf { it >= 0 }
                        ?.let {
                            // Any time type other than START or FINISH leaves the period
                            // unchanged.
                            when (timeType) {
                                AvailabilityPeriodsChangingEvent.TimeChangeEvent.Type.START -> set(it, get(it).copy(startTimeMinutes = time))
                                AvailabilityPeriodsChangingEvent.TimeChangeEvent.Type.FINISH -> set(it, get(it).copy(finishTimeMinutes = time))
                                else -> Unit
                            }
                        }
                }
            )
        }
    }

    /**
     * Only asks for confirmation; the request is sent from onUpdateConfirmClick.
     */
    override fun onSaveClick() {
        event.postValue(AvailabilityPeriodsChangingEvent.UpdateConfirmation)
    }

    /**
     * Sends only filled periods, so empty ones are dropped. A single empty period, which the
     * saving state allows, is sent as an empty list.
     */
    override fun onUpdateConfirmClick() {
        rxChangedValuesRelay.value
            ?.filter { it.isFilled }
            ?.let {
                // isLoading is true from subscription until the request ends, whether it succeeds
                // or fails.
                clientController.setAvailablePeriods(it)
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .observeOn(schedulersProvider.uiScheduler)
                    .doOnSubscribe { isLoading.postValue(true) }
                    .doFinally { isLoading.postValue(false) }
                    .subscribe { result, throwable ->
                        when (result) {
                            is FallibleInstance.Success ->
                                if (getNeedToLogOutUC(today, result.instance)) {
                                    // The use case decides from today and the returned data
                                    // whether the session must end; if so, this replaces the
                                    // success message.
                                    event.postValue(
                                        AvailabilityPeriodsChangingEvent.NeedToLogOut(
                                            IStringVO.Resource(R.string.availability_periods_settings_update_success_description_log_out)
                                        )
                                    )
                                } else {
                                    // The text is built later from a context. It uses the
                                    // formatted apply time of the next periods when they exist,
                                    // otherwise a default text.
                                    event.postValue(
                                        AvailabilityPeriodsChangingEvent.UpdateSuccess(
                                            text = result.instance.nextPeriods?.let { nextPeriods ->
                                                ICharSequenceVO.Callback { context ->
                                                    context.getString(
                                                        R.string.availability_periods_settings_update_success_description,
                                                        dateFormatFactory.getDateTimeFormat().format(nextPeriods.applyTimeMillis)
                                                    )
                                                }
                                            } ?: ICharSequenceVO.Callback { context ->
                                                context.getString(R.string.availability_periods_settings_update_success_description_default)
                                            }
                                        )
                                    )
                                }
                            is FallibleInstance.Error -> event.postValue(AvailabilityPeriodsChangingEvent.Error(result.errorData))
                        }
                    }
                    .addTo(scopesProvider.onClearDisposables)
            }
    }

    /**
     * Reloads with the same payload, which resets the loading item and the has-data flag.
     */
    override fun onRetryClick() {
        loadData()
    }

    /**
     * Signs out on the IO scheduler without observing the result; the subscription is disposed
     * when the view model is cleared.
     */
    override fun onLogOutClick() {
        sessionController.updater
            .signOut()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Start and finish times keep their default values.
    private fun createNewPeriod(id: String, isAllDaysActive: Boolean): AvailablePeriod =
        AvailablePeriod(
            id = id,
            days = orderedWeekDaysFactory
                .getOrderedWeekDays()
                .map { WeekDaySetting(weekDay = it, isActive = isAllDaysActive) }
        )
}
