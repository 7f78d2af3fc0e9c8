/*
 * Callers set up the main quotes row model by chaining calls: each method returns the builder, so
 * the view object, the quote click handler and Epoxy's lifecycle listeners can all be set in one
 * expression.
 */
package com.meldalor.event.impl.ui.holder.eventquote.mainquotes;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.event.commons.ui.vo.eventquote.mainquotes.EventFullMainQuoteVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The builder of the main quotes row's Epoxy model ({@link EventFullMainQuoteEpoxyModel_}).
 */
public interface EventFullMainQuoteEpoxyModelBuilder {
  EventFullMainQuoteEpoxyModelBuilder viewObject(EventFullMainQuoteVO viewObject);

  /**
   * The handler receives the tapped Quote; as a Kotlin Function1 it returns Unit.
   */
  EventFullMainQuoteEpoxyModelBuilder onQuoteClickListener(Function1<? super Quote, Unit> onQuoteClickListener);

  /**
   * The bound and unbound listeners receive the concrete model and its Holder, so they can reach
   * the row's views.
   */
  EventFullMainQuoteEpoxyModelBuilder onBind(
      OnModelBoundListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener);

  EventFullMainQuoteEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener);

  /**
   * This listener gets Epoxy's visibility states, while the plain one below gets the visible sizes
   * and percentages.
   */
  EventFullMainQuoteEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener);

  EventFullMainQuoteEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener);
}
