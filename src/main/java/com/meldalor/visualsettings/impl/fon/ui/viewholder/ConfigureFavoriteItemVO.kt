package com.meldalor.visualsettings.impl.fon.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A row that opens the choice of favourites of one [type]. */
data class ConfigureFavoriteItemVO(
    val id: String,
    val type: Type,
    val title: IStringVO,
) : IViewObject {

    /** What the row configures: the favourite disciplines or the favourite teams. */
    enum class Type {
        DISCIPLINE,
        FAVOURITE_TEAM,
    }
}
