/*
 * Models one quote widget as a full quote, an empty cell or a subtitle; each variant overrides
 * styleRes and isBlocked of the sealed base, so callers can read both without checking the
 * variant.
 */
package com.meldalor.core.sportbook.api.quote.domain

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.domain.QuoteChange

sealed class QuoteWidgetState<P>(
    open val styleRes: Int,
    open val isBlocked: Boolean
) {

    /**
     * Only this variant carries a payload of type P, which may be null; styleRes defaults to 0,
     * but isBlocked must be given.
     */
    data class Normal<P>(
        val name: IStringVO?,
        val value: IStringVO,
        val quoteChange: QuoteChange,
        override val isBlocked: Boolean,
        val isSelected: Boolean,
        val isIndependent: Boolean,
        val isCombo: Boolean,
        val isComboPart: Boolean,
        val isInCart: Boolean,
        val isFastBetEnabled: Boolean,
        val payload: P?,
        override val styleRes: Int = 0,
        val marketHeader: IStringVO
    ) : QuoteWidgetState<P>(styleRes, isBlocked)

    data class Empty<P>(
        val value: IStringVO,
        override val isBlocked: Boolean = false,
        override val styleRes: Int = 0
    ) : QuoteWidgetState<P>(styleRes, isBlocked)

    data class Subtitle<P>(
        val value: IStringVO,
        override val isBlocked: Boolean = false,
        override val styleRes: Int = 0
    ) : QuoteWidgetState<P>(styleRes, isBlocked)
}
