package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchRequest
import com.meldalor.search.impl.fon.ui.vo.SearchHeaderState

/** The search field's header: progress while a search runs; shown (with its clear button) once something is typed. */
internal fun combineHeaderState(inProgress: Boolean, request: SearchRequest): SearchHeaderState =
    SearchHeaderState(isInProgress = inProgress, isVisible = request.query.isNotEmpty())
