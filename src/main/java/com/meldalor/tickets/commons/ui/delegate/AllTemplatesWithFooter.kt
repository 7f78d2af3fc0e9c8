package com.meldalor.tickets.commons.ui.delegate

import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ext.asFallibleInstance

/**
 * Маппит все шаблоны + футер с состоянием, взятым из [footerState].
 * @param delegate [TicketTemplatesVMDelegate]
 * @param templateItemsInfo вспомогательная информация о составе и текущем шаблоне
 */
internal class AllTemplatesWithFooter(
        private val delegate: TicketTemplatesVMDelegate,
        private val templateItemsInfo: TicketTemplatesVMDelegate.TemplateItemsInfo
) : (FooterState) -> FallibleInstance<List<IViewObject>> {
    /**
     * Same as the group variant but over allTemplateItems with no cast; toList hands out a copy,
     * not the mutable builder.
     */
    override fun invoke(footerState: FooterState) =
            mutableListOf<IViewObject>().apply {
                addAll(
                        delegate.ticketTemplateGroupMapper.mapTemplates(templateItemsInfo.allTemplateItems)
                )

                if (isNotEmpty()) {
                    // добавляем только при наличии хоть какого-нибудь контента
                    addAll(delegate.createFooter(footerState))
                }
            }.toList().asFallibleInstance()
}
