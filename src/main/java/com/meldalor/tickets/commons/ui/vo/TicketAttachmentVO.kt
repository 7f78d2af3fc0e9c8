/*
 * Represents one ticket attachment in a list as loading, loaded or failed, with identity and
 * origin fields shared by all three states.
 */
package com.meldalor.tickets.commons.ui.vo

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

sealed class TicketAttachmentVO : IViewObject, IViewObjectV2 {

    abstract override val id: String
    abstract val documentId: String
    abstract val documentName: String
    abstract val isFromClient: Boolean

    /**
     * Declaring equals and hashCode abstract makes every subclass supply them; each data-class
     * subclass does so from its constructor properties.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    /**
     * loadingProgress is part of equality, so each progress update yields an item that is not
     * equal to the previous one.
     */
    data class Loading(
        override val id: String,
        override val documentId: String,
        override val documentName: String,
        override val isFromClient: Boolean,
        val loadingProgress: Int,
    ) : TicketAttachmentVO()

    data class Attachment(
        override val id: String,
        override val documentId: String,
        override val documentName: String,
        override val isFromClient: Boolean,
        val previewImageVO: IImageVO,
    ) : TicketAttachmentVO()

    /**
     * Has the same fields as Attachment but is a separate type, so a failed item never equals a
     * loaded one that holds the same data.
     */
    data class Error(
        override val id: String,
        override val documentId: String,
        override val documentName: String,
        override val isFromClient: Boolean,
        val previewImageVO: IImageVO,
    ) : TicketAttachmentVO()
}
