/*
 * Combines five reactive inputs into the adapter list for the current template: it casts the
 * inputs, lets the delegate's template mapper build the view objects, appends the delegate's
 * footer when anything was built, and wraps the list as a successful result. Inputs must come in
 * the fixed order text field values, description, files, fields, footer state, because each
 * position is cast blindly.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.tickets.api.domain.TemplateItem
import io.reactivex.functions.Function5
import java.io.File

/**
 * Маппит текущий шаблон в список моделей для адаптера
 * @param delegate [TicketTemplatesVMDelegate]
 * @param maxFileAttachmentSize максимальный размер вложения
 * @param templateItemsInfo вспомогательная информация о составе и текущем шаблоне
 * @param appFeatures фичи
 */
@Suppress("UNCHECKED_CAST")
internal class TemplateCombiner<T1, T2, T3, T4, T5, R>(
        private val delegate: TicketTemplatesVMDelegate,
        private val maxFileAttachmentSize: Int?,
        private val templateItemsInfo: TicketTemplatesVMDelegate.TemplateItemsInfo,
        private val appFeatures: IAppFeatures
) : Function5<T1, T2, T3, T4, T5, R> {
    override fun apply(
            t1: T1,
            t2: T2,
            t3: T3,
            t4: T4,
            t5: T5
    ): R {
        // Unchecked casts: a slot holding another raw type throws ClassCastException here, so the
        // source order must match t1 to t5.
        val footerState = t5 as FooterState
        val fields = t4 as Map<String, Any>
        val messages = t3 as List<File>
        val description = t2 as String
        val textFieldValues = t1 as Map<*, *>

        val list = mutableListOf<IViewObject>()

        // The current item must be a Template or the cast throws; the special flag is true only
        // for the three listed variant and template pairs, because && binds tighter than || and
        // each variant is paired with its own id or name check.
        delegate.ticketTemplateMapper.mapTemplate(
                maxFileAttachmentSize,
                templateItemsInfo.currentTemplateItem as TemplateItem.Template,
                delegate.parseMarkdownUC(
                        templateItemsInfo.currentTemplateItem.description,
                        appFeatures.staticUrl,
                        appFeatures.siteBaseUrl
                ),
                delegate.rxTextFieldValues.value,
                delegate.rxDescriptionText.value,
                messages,
                fields,
                templateItemsInfo.draftId != null,
                delegate.appMetaInfo.appVariant == AppVariant.FON_CY &&
                        templateItemsInfo.currentTemplateItem.id == "166" ||
                        delegate.appMetaInfo.appVariant == AppVariant.FON_FB &&
                        templateItemsInfo.currentTemplateItem.name == "ident" ||
                        delegate.appMetaInfo.appVariant == AppVariant.FON_KZ &&
                        templateItemsInfo.currentTemplateItem.name == "verification",
                templateItemsInfo.draftId != null,
                1500,
                delegate.payload.couponItemMarker != null
        ).let { list.addAll(it) }

        if (list.isNotEmpty()) {
            // добавляем только при наличии хоть какого-нибудь контента
            list.addAll(delegate.createFooter(footerState))
        }

        // R is not checked, so it must accept a FallibleInstance of the list.
        return list.asFallibleInstance() as R
    }
}
