/*
 * Adapts a lineup Resource to a FallibleInstance and keeps only the main event on success.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.ext.getErrorData
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.LineupData

/** The lineup's main event, or the request's error (a lineup still loading counts as none). */
internal fun Resource<LineupData>.asMainEventInstance(): FallibleInstance<EventData> = when (this) {
    is Resource.Success -> FallibleInstance.Success(data.mainEvent)
    is Resource.Error -> FallibleInstance.Error(getErrorData())
    is Resource.Failure -> FallibleInstance.Error(getErrorData())
    is Resource.Loading -> FallibleInstance.Error(getErrorDataOfLoading())
}

/**
 * A Loading resource has no error of its own, so it gets a Message error built with its defaults,
 * made fresh on each call.
 */
private fun getErrorDataOfLoading() = com.meldalor.core.commons.data.ErrorData.Message()
