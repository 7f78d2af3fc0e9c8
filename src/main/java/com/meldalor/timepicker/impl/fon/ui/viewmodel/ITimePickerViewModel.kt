/*
 * Contract for the time picker: timeChanged takes the edited hours and minutes, and submit ends
 * through finishEvent.
 */
package com.meldalor.timepicker.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

interface ITimePickerViewModel : IViewModel {
    val finishEvent: LiveData<Unit>

    /** The picked time in milliseconds, once submitted; 0 before. */
    val submittedTimeMills: Long

    fun isTimeSet(): LiveData<Boolean>

    fun timeChanged(hours: Int, minutes: Int)

    fun submit()
}
