/*
 * Holds one ticket template as received over the network: its identity, version and deletion flag,
 * display text, sort order and tags, and the fields a ticket made from it carries.
 */
package com.meldalor.tickets.commons.network.dto

class TemplateDTO(
    val objectId: String,
    val version: String,
    val deleted: Boolean,
    val scope: String,
    val templateName: String,
    val caption: String,
    val fields: List<Field>,
    val settings: Settings?,
    val hidden: Boolean?,
    val description: String?,
    val sortOrder: Int,
    val tags: Set<String>?
) {
    /**
     * Optional per-template limits; when settings is null, the template supplies none of these
     * values.
     */
    class Settings(
        val maxTemplateTicketsCount: Int,
        val maxTicketMessagesCount: Int,
        val maxMessageDocumentsCount: Int,
        val descriptionCaption: String
    )

    /**
     * One template field; valueKind is kept as a raw string and is not parsed here.
     */
    class Field(
        val fieldId: String,
        val valueKind: String,
        val caption: String,
        val isOptional: Boolean,
        val description: String
    )
}
