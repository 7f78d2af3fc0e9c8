package com.meldalor.superexpress.impl.fon.ui.mapper

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData

interface ISuperexpressMapper {
    /** The header and the games, with the picks (game position to outcome mask) marked. */
    fun mapSuperexpress(superexpress: SuperexpressData, selectedQuotes: Map<Int, Int>): List<IViewObject>

    /** What shows when the draw cannot be loaded. */
    fun mapProblemState(): IViewObject
}
