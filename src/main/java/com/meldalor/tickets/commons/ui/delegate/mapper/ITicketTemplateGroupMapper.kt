package com.meldalor.tickets.commons.ui.delegate.mapper

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.TemplateItem

/** The rows of a level of the ticket templates tree. */
interface ITicketTemplateGroupMapper {
    fun mapTemplates(items: List<TemplateItem>): List<IViewObject>
}
