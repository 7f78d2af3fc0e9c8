/*
 * Models the cells of an event table as a closed hierarchy: plain text cells, header cells (a
 * title or a bet-before header), and quote cells that wrap a quote widget state. Every cell
 * carries a width, an optional minimum width and an isParticipateInAdjusting flag. Subclasses
 * redeclare these as override constructor parameters and pass them to the base constructor, so
 * both hold the same values.
 */
package com.meldalor.event.commons.ui.model

import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState

/**
 * Because subclasses override these properties in their primary constructors, data class equality,
 * copy and toString include them.
 */
sealed class EventTableCell(
    open val width: EventTableCellWidth,
    open val minWidth: ISizeVO? = null,
    open val isParticipateInAdjusting: Boolean
) {

    /**
     * No default for isParticipateInAdjusting here, so every Text cell must state it.
     */
    data class Text(
        val name: IStringVO,
        override val width: EventTableCellWidth,
        override val minWidth: ISizeVO? = null,
        override val isParticipateInAdjusting: Boolean
    ) : EventTableCell(width, minWidth, isParticipateInAdjusting)

    /**
     * Header is sealed but not a data class, so a when over headers needs only Title and BetBefore
     * branches.
     */
    sealed class Header(
        open val name: IStringVO,
        open val alignment: EventTableCellAlignment,
        override val width: EventTableCellWidth,
        override val minWidth: ISizeVO? = null,
        override val isParticipateInAdjusting: Boolean
    ) : EventTableCell(width, minWidth, isParticipateInAdjusting) {

        /**
         * isBold defaults to false when omitted.
         */
        data class Title(
            override val name: IStringVO,
            override val alignment: EventTableCellAlignment,
            override val width: EventTableCellWidth,
            override val minWidth: ISizeVO? = null,
            override val isParticipateInAdjusting: Boolean,
            val isBold: Boolean = false
        ) : Header(name, alignment, width, minWidth, isParticipateInAdjusting)

        /**
         * endTime is held apart from name.
         */
        data class BetBefore(
            override val name: IStringVO,
            val endTime: IStringVO,
            override val alignment: EventTableCellAlignment,
            override val width: EventTableCellWidth,
            override val minWidth: ISizeVO? = null,
            override val isParticipateInAdjusting: Boolean
        ) : Header(name, alignment, width, minWidth, isParticipateInAdjusting)
    }


    /**
     * P only types the wrapped QuoteWidgetState, and isParticipateInAdjusting defaults to true
     * here, unlike Text and the headers.
     */
    data class Quote<P>(
        val quoteState: QuoteWidgetState<P>,
        override val width: EventTableCellWidth,
        override val minWidth: ISizeVO? = null,
        override val isParticipateInAdjusting: Boolean = true
    ) : EventTableCell(width, minWidth, isParticipateInAdjusting)
}
