package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.domain.model.EventPickerInfoBundle

internal object InteractionHasMultipleItems : (EventPickerInfoBundle) -> Boolean {
    override fun invoke(p1: EventPickerInfoBundle): Boolean {
        // True only with two or more items.
        return p1.items.isNotEmpty() && p1.items.size > 1
    }
}
