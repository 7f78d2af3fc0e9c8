package com.meldalor.core.sportbook.commons.ui.vo.quotegroup

import android.view.ViewOutlineProvider
import androidx.annotation.DrawableRes
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteGroupState

/** One quote group under a single title, drawn over [backgroundRes] and clipped to [outline] (none for middle groups). */
data class SingleTitleQuoteGroupVO(
    val id: String,
    val quoteGroupState: QuoteGroupState.SingleTitleQuoteGroup<Quote>,
    @DrawableRes val backgroundRes: Int,
    val outline: ViewOutlineProvider?
) : IViewObject
