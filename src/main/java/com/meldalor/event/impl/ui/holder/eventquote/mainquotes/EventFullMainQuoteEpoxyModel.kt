/*
 * Renders one list item with up to six betting-quote slots, each a title above a quote widget,
 * filled by position from an EventFullMainQuoteVO. The Holder binds the views and clips the frame
 * to the item background's outline. bind fades the frame by the VO's alpha, then passes each
 * slot's title and state to set. set either shows and fills the pair or hides it. viewObject and
 * onQuoteClickListener are lateinit and must be assigned before bind runs.
 */
package com.meldalor.event.impl.ui.holder.eventquote.mainquotes

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup.QuoteWidget
import com.meldalor.event.commons.ui.vo.eventquote.mainquotes.EventFullMainQuoteVO
import com.meldalor.event.impl.R

abstract class EventFullMainQuoteEpoxyModel : EpoxyModelWithHolder<EventFullMainQuoteEpoxyModel.Holder>() {

  public lateinit var viewObject: EventFullMainQuoteVO

  /**
   * Attached to all six quote widgets on every bind, so a recycled holder always gets the current
   * model's listener.
   */
  lateinit var onQuoteClickListener: (Quote) -> Unit

  class Holder : KotlinEpoxyHolder() {
    val widget by bind<FrameLayout>(R.id.widget)

    val title1: TextView by bind(R.id.title1)
    val titleX: TextView by bind(R.id.titleX)
    val title2: TextView by bind(R.id.title2)
    val title1X: TextView by bind(R.id.title1X)
    val title12: TextView by bind(R.id.title12)
    val titleX2: TextView by bind(R.id.titleX2)

    val quote1: QuoteWidget<Quote> by bind(R.id.quote1)
    val quoteX: QuoteWidget<Quote> by bind(R.id.quoteX)
    val quote2: QuoteWidget<Quote> by bind(R.id.quote2)
    val quote1X: QuoteWidget<Quote> by bind(R.id.quote1X)
    val quote12: QuoteWidget<Quote> by bind(R.id.quote12)
    val quoteX2: QuoteWidget<Quote> by bind(R.id.quoteX2)


    override fun bindView(itemView: View) {
      super.bindView(itemView)

      widget.clipToOutline = true
      // Clips the widget to the shape of the item's background.
      widget.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
          // Takes the shape from the item view's background, such as rounded corners. Without a
          // background it falls back to the widget's own full rectangle, so nothing is clipped.
          itemView.background?.getOutline(outline) ?: outline.setRect(0, 0, view.width, view.height)
        }
      }
    }
  }

  override fun bind(holder: Holder) {
    with(holder) {
      with(widget) {
        alpha = viewObject.alpha
      }

      // Slots map by index 0 to 5 as 1, X, 2, 1X, 12, X2. getOrNull hides any slot past the end of
      // a list. For example, three entries show 1, X and 2 and hide the other three.
      quote1.setOnClickListener(onQuoteClickListener)
      set(viewObject.titles.getOrNull(0), viewObject.quotes.getOrNull(0), title1, quote1)

      quoteX.setOnClickListener(onQuoteClickListener)
      set(viewObject.titles.getOrNull(1), viewObject.quotes.getOrNull(1), titleX, quoteX)

      quote2.setOnClickListener(onQuoteClickListener)
      set(viewObject.titles.getOrNull(2), viewObject.quotes.getOrNull(2), title2, quote2)

      quote1X.setOnClickListener(onQuoteClickListener)
      set(viewObject.titles.getOrNull(3), viewObject.quotes.getOrNull(3), title1X, quote1X)

      quote12.setOnClickListener(onQuoteClickListener)
      set(viewObject.titles.getOrNull(4), viewObject.quotes.getOrNull(4), title12, quote12)

      quoteX2.setOnClickListener(onQuoteClickListener)
      set(viewObject.titles.getOrNull(5), viewObject.quotes.getOrNull(5), titleX2, quoteX2)
    }
  }

  /**
   * A slot is shown only when both the title and the state are non-null; if either is missing,
   * both views are GONE. Visibility is written only when it differs from the current value.
   */
  private fun set(titleName: IStringVO?, state: QuoteWidgetState<Quote>?, title: TextView, quote: QuoteWidget<Quote>) {
    if (state != null && titleName != null) {
      if (!title.isVisible)
        title.visibility = View.VISIBLE
      if (!quote.isVisible)
        quote.visibility = View.VISIBLE

      // The title colour comes from the widget's style pack, so a blocked quote's title matches
      // the widget's blocked styling.
      if (state.isBlocked) {
        title.setTextColor(quote.quoteStylePack.textValueBlocked)
      } else {
        title.setTextColor(quote.quoteStylePack.textValueNormal)
      }

      title.text = titleName.get(title.context)
      quote.acceptState(state)
    } else {
      if (!title.isGone)
        title.visibility = View.GONE
      if (!quote.isGone)
        quote.visibility = View.GONE
    }
  }

  override fun getDefaultLayout(): Int = R.layout.vh_event_full_main_quotes
}
