/*
 * Declares the Java-side setters of an Epoxy model for a ticket filter chip: the model's id in
 * several key forms, a span override, the filter's view object and click handler, and Epoxy's
 * bind, unbind and visibility listeners typed to TicketFilterWidget_ and its TicketFilterWidget
 * view.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.api.domain.TicketFilterPayload;
import com.meldalor.tickets.commons.ui.vo.TicketFilterVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setup for a TicketFilterWidget_ model (a support tickets filter chip). Each call returns the builder so calls can
 * be chained.
 */
public interface TicketFilterWidgetBuilder {

  /**
   * Epoxy tells models apart between rebuilds by this id, so the same filter should get the same
   * id each time.
   */
  TicketFilterWidgetBuilder id(long id);

  TicketFilterWidgetBuilder id(long id1, long id2);

  TicketFilterWidgetBuilder id(CharSequence key);

  TicketFilterWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TicketFilterWidgetBuilder id(CharSequence key, long id);

  TicketFilterWidgetBuilder id(Number... ids);

  TicketFilterWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TicketFilterWidgetBuilder viewObject(TicketFilterVO viewObject);

  /**
   * This is Kotlin's (TicketFilterPayload) -> Unit as Java sees it, so the handler receives a
   * TicketFilterPayload.
   */
  TicketFilterWidgetBuilder filterClickListener(
      Function1<? super TicketFilterPayload, Unit> filterClickListener);

  TicketFilterWidgetBuilder onBind(
      OnModelBoundListener<TicketFilterWidget_, TicketFilterWidget> listener);

  TicketFilterWidgetBuilder onUnbind(
      OnModelUnboundListener<TicketFilterWidget_, TicketFilterWidget> listener);

  /**
   * Gets Epoxy's visibility state changes, while onVisibilityChanged below gets the visible size
   * and percentages.
   */
  TicketFilterWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketFilterWidget_, TicketFilterWidget> listener);

  TicketFilterWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketFilterWidget_, TicketFilterWidget> listener);
}
