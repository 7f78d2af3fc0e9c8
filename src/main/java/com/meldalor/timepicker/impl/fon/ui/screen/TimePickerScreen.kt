/*
 * Opens the time picker as a fragment screen whose fragment is made from the payload passed in.
 */
package com.meldalor.timepicker.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.timepicker.api.ui.data.TimePickerPayload
import com.meldalor.timepicker.impl.fon.ui.view.TimePickerFragment

/** The time picker: a fresh [TimePickerFragment] for each payload. */
class TimePickerScreen(payload: TimePickerPayload) :
    AppScreen.FragmentScreen<TimePickerFragment, TimePickerPayload>(payload) {
    override fun getFragment(payload: TimePickerPayload): TimePickerFragment =
        TimePickerFragment.instantiate(payload)
}
