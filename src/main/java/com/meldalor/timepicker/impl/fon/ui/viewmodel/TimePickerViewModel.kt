/*
 * Converts each hours and minutes change to milliseconds and publishes whether the total is above
 * zero. On submit it copies that total out and fires finishEvent.
 */
package com.meldalor.timepicker.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** Holds the picked hours and minutes; a zero time can't be submitted. */
class TimePickerViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulerProvider), ITimePickerViewModel {

    private var pickedMills = 0L
    private val timeSet = MutableLiveData(false)

    override val finishEvent = SingleLiveEvent<Unit>()
    override var submittedTimeMills = 0L
        private set

    override fun isTimeSet(): LiveData<Boolean> = timeSet

    override fun timeChanged(hours: Int, minutes: Int) {
        // E.g. 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms; 0 h 0 min gives 0 and clears
        // timeSet.
        pickedMills = TimeUnit.HOURS.toMillis(hours.toLong()) + TimeUnit.MINUTES.toMillis(minutes.toLong())
        timeSet.value = pickedMills > 0
    }

    override fun submit() {
        // A zero time is ignored, so finishEvent never fires with submittedTimeMills still 0.
        if (pickedMills == 0L) return
        submittedTimeMills = pickedMills
        finishEvent.value = Unit
    }
}
