/*
 * Turns the bet's domain state into the bet sheet's UI states: the pick summary becomes texts, and
 * the carousel items become carousel view objects.
 */
package com.meldalor.superexpress.impl.fon.ui.mapper

import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetInfo
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressCarouselItem
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetCarouselState
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetInfoState

internal interface ISuperexpressBetStateMapper {
    fun mapBetInfo(betInfo: SuperexpressBetInfo): SuperexpressBetInfoState

    fun mapCarouselItems(items: List<SuperexpressCarouselItem>): SuperexpressBetCarouselState
}
