package com.solrerix.worldcup.impl.fon.ui.widget

import com.solrerix.worldcup.impl.fon.ui.data.TableType
import com.meldalor.core.api.ui.vo.IViewObject

/** The outcomes and events table's sticky header: the table shown. */
data class WorldCupOutcomesAndEventsHeaderVO(
    val id: String,
    val tableType: TableType,
) : IViewObject
