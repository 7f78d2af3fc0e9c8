package com.meldalor.tickets.commons.ui.delegate

import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.TemplateItem

/**
 * Маппит дочерние шаблоны текущей группы + футер с состоянием, взятым из [footerState].
 * @param delegate [TicketTemplatesVMDelegate]
 * @param templateItemsInfo вспомогательная информация о составе и текущем шаблоне
 */
internal class GroupTemplatesWithFooter(
        private val delegate: TicketTemplatesVMDelegate,
        private val templateItemsInfo: TicketTemplatesVMDelegate.TemplateItemsInfo
) : (FooterState) -> FallibleInstance<List<IViewObject>> {
    /**
     * Casts currentTemplateItem to Group; any other kind throws ClassCastException instead of
     * yielding an Error instance.
     */
    override fun invoke(footerState: FooterState): FallibleInstance<List<IViewObject>> =
            mutableListOf<IViewObject>().apply {
                addAll(
                        delegate.ticketTemplateGroupMapper.mapTemplates(
                                (templateItemsInfo.currentTemplateItem as TemplateItem.Group).children
                        )
                )

                // An empty group gives an empty success list, so the screen shows no footer
                // either.
                if (isNotEmpty()) {
                    // добавляем только при наличии хоть какого-нибудь контента
                    addAll(delegate.createFooter(footerState))
                }
            }.asFallibleInstance()
}
