/*
 * Models the template catalog as a tree: a Group's children may be further groups or templates.
 * Each Template carries its field list and two nullable count limits, which Ticket also has under
 * the same names.
 */
package com.meldalor.tickets.api.domain

sealed class TemplateItem(
    val id: String, val sortOrder: Int,
    val caption: String
) {
    class Group(
            id: String,
            val parentObjectId: String?,
            caption: String,
            sortOrder: Int,
            val children: List<TemplateItem>
    ) : TemplateItem(id, sortOrder, caption)

    class Template(
            id: String,
            caption: String,
            sortOrder: Int,
            val name: String,
            val fields: List<TemplateField>,
            val maxTicketMessagesCount: Int?,
            val maxMessageDocumentsCount: Int?,
            val descriptionCaption: String?,
            val isHidden: Boolean,
            val hasNoDescription: Boolean,
            val attachmentRequired: Boolean,
            val description: String
    ) : TemplateItem(id, sortOrder, caption)
}
