package com.meldalor.top.commons.domain.mapper

import com.meldalor.top.commons.domain.models.TopEvent
import com.meldalor.top.commons.domain.models.TopSmartFilter
import com.meldalor.top.commons.network.dto.SmartFilterDTO
import com.meldalor.top.commons.network.dto.TopEventDTO

interface ITopRepositoryMapper {
    fun mapEvent(eventDTO: TopEventDTO): TopEvent

    /** Null when the filter has no caption to show. */
    fun mapSmartFilter(smartFilterDTO: SmartFilterDTO): TopSmartFilter?
}
