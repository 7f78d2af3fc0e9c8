/*
 * True only when the picker bundle holds at least two items, so one item gives false and two give
 * true.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.domain.model.EventPickerInfoBundle

internal object InteractionHasMultipleItems : (EventPickerInfoBundle) -> Boolean {
    override fun invoke(pickerInfoBundle: EventPickerInfoBundle): Boolean {
        return pickerInfoBundle.items.isNotEmpty() && pickerInfoBundle.items.size > 1
    }
}
