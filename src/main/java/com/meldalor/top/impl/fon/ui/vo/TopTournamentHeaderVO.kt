/*
 * View state for a tournament header with an id and a name.
 */
package com.meldalor.top.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

data class TopTournamentHeaderVO(
    val id: Int,
    val name: String,
    val headers: List<String>?
) : IViewObject
