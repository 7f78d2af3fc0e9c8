/*
 * Holds the attachment section of a template form: its items, the current count against an
 * optional limit, and the rule hints.
 */
package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

data class TemplateFileAttachmentVO(
    val items: List<IViewObject>,
    val scrollToEnd: Boolean,
    val currentAttachmentsCount: Int,
    val maxAttachmentsCount: Int?,
    val attachmentsInfo: List<AttachmentInfoState>
) : IViewObject
