package com.meldalor.feature.results.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.results.commons.network.model.ResultEvent
import com.solrerix.ui.core.common.vo.IStringVO

/** A sub event row (a period, an extra market) under its event. */
data class SubEventVO(
    val id: Long,
    val title: IStringVO,
    val score: IStringVO?,
    val status: ResultEvent.Status?,
) : IViewObject
