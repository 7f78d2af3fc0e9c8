/*
 * View object with a language, plus a nullable url and live flag.
 */
package com.meldalor.event.impl.ui.widget.statistics

import com.meldalor.core.api.ui.vo.IViewObject

data class EventStatisticsCyberSportVO(
    val lang: String,
    val url: String?,
    val isLive: Boolean?
) : IViewObject
