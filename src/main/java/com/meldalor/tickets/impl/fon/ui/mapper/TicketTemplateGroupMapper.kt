package com.meldalor.tickets.impl.fon.ui.mapper

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketTemplateGroupMapper
import com.meldalor.tickets.commons.ui.vo.TemplateItemVO
import javax.inject.Inject

/** A level of the templates tree as rows in sort order; hidden templates are left out. */
class TicketTemplateGroupMapper @Inject constructor() : ITicketTemplateGroupMapper {
    override fun mapTemplates(items: List<TemplateItem>): List<IViewObject> =
        items.filterNot { it is TemplateItem.Template && it.isHidden }
            .sortedBy { it.sortOrder }
            .map { TemplateItemVO(it.id, it.caption) }
}
