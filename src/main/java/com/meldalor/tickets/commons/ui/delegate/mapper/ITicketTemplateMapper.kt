/*
 * Contract for building the view objects of a ticket template form from the template, its parsed
 * description and the values the user has entered.
 */
package com.meldalor.tickets.commons.ui.delegate.mapper

import com.solrerix.domain.native_content.model.content.NativeContentItem
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.TemplateItem
import java.io.File

interface ITicketTemplateMapper {
    /**
     * Both numeric limits are nullable, so callers may pass no limit at all; textFields and values
     * carry input keyed by string.
     */
    fun mapTemplate(
        maxFileSizeMb: Int?,
        template: TemplateItem.Template,
        parsedTemplateDescription: List<NativeContentItem>,
        textFields: Map<String, String>,
        description: String,
        attachedFiles: List<File>,
        values: Map<String, Any>,
        isFromDraft: Boolean,
        templateIsIdent: Boolean,
        ticketCanBeDeleted: Boolean,
        maxDescriptionCharactersCount: Int?,
        shouldRequestFocusOnDescription: Boolean
    ): List<IViewObject>
}
