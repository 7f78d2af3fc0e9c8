package com.meldalor.top.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.top.impl.fon.ui.data.TopDiscipline

/** The button under a discipline's top events that opens all its events in the line. */
data class AllSportInDisciplineButtonVO(
    val id: String,
    val discipline: TopDiscipline,
) : IViewObject
