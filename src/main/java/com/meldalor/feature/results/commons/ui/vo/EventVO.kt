package com.meldalor.feature.results.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.results.commons.network.model.ResultEvent
import com.solrerix.ui.core.common.vo.IStringVO

/** An event row of the results list. */
data class EventVO(
    val id: Long,
    val date: IStringVO,
    val title: IStringVO,
    val score: IStringVO?,
    val comments: IStringVO?,
    val status: ResultEvent.Status?,
) : IViewObject
