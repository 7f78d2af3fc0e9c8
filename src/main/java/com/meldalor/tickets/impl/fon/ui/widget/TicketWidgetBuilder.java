/*
 * Declares the Java-side setters of an Epoxy model for a support ticket row: the id forms, a span
 * override, the row's TicketVO state, separate click handlers for draft and published tickets, and
 * Epoxy's bind, unbind and visibility listeners typed to TicketWidget_ and its TicketWidget view.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TicketVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Chainable setup for a TicketWidget_ model (a support ticket row). Each call returns the builder so calls can
 * be chained.
 */
public interface TicketWidgetBuilder {

  /**
   * Epoxy matches models between rebuilds by this id, so one ticket should keep the same id.
   */
  TicketWidgetBuilder id(long id);

  TicketWidgetBuilder id(long id1, long id2);

  TicketWidgetBuilder id(CharSequence key);

  TicketWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TicketWidgetBuilder id(CharSequence key, long id);

  TicketWidgetBuilder id(Number... ids);

  TicketWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TicketWidgetBuilder acceptState(TicketVO acceptState);

  /**
   * The draft handler takes two strings, while the published-ticket handler below takes one; both
   * are Kotlin lambdas returning Unit as Java sees them.
   */
  TicketWidgetBuilder onDraftTicketClickListener(
      Function2<? super String, ? super String, Unit> onDraftTicketClickListener);

  TicketWidgetBuilder onPublishedTicketClickListener(
      Function1<? super String, Unit> onPublishedTicketClickListener);

  TicketWidgetBuilder onBind(
      OnModelBoundListener<TicketWidget_, TicketWidget> listener);

  TicketWidgetBuilder onUnbind(
      OnModelUnboundListener<TicketWidget_, TicketWidget> listener);

  TicketWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketWidget_, TicketWidget> listener);

  TicketWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketWidget_, TicketWidget> listener);
}
