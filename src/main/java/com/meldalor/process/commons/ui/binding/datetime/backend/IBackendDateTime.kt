package com.meldalor.process.commons.ui.binding.datetime.backend

import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeGlue
import io.reactivex.Observable

/** A date field's backend as its binding and its view model see it. */
interface IBackendDateTime : IBackendView {
    val rxGlue: Observable<DateTimeGlue>

    fun setTimestampMillis(timestampMillis: Long?)

    fun setIsInFocus(isInFocus: Boolean)
}
