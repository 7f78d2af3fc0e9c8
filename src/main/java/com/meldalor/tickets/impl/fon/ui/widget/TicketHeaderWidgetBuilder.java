/*
 * Declares the setters of the header row's model. acceptState, clock and the three listeners carry
 * what TicketHeaderWidget stores and draws in render. The id overloads key the row among its
 * siblings, and the bind, unbind and visibility hooks get the model with its widget.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setup for a TicketHeaderWidget_ model. Each call returns the builder so calls can be
 * chained.
 */
public interface TicketHeaderWidgetBuilder {

  TicketHeaderWidgetBuilder id(long id);

  TicketHeaderWidgetBuilder id(long id1, long id2);

  TicketHeaderWidgetBuilder id(CharSequence key);

  TicketHeaderWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TicketHeaderWidgetBuilder id(CharSequence key, long id);

  TicketHeaderWidgetBuilder id(Number... ids);

  TicketHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Stored by the widget; nothing changes on screen until render.
   */
  TicketHeaderWidgetBuilder acceptState(TicketHeaderVO acceptState);

  /**
   * With no clock the header leaves out its bet field rows.
   */
  TicketHeaderWidgetBuilder clock(IClock clock);

  /**
   * Also decides if the close button shows: without it the button is hidden.
   */
  TicketHeaderWidgetBuilder onCloseTicketClickListener(Function1<? super TicketHeaderVO, Unit> onCloseTicketClickListener);

  TicketHeaderWidgetBuilder onOpenUrlListener(Function1<? super String, Unit> onOpenUrlListener);

  /**
   * Handed on to each bet field row the header builds.
   */
  TicketHeaderWidgetBuilder onCouponExpandedListener(Function1<? super String, Unit> onCouponExpandedListener);

  TicketHeaderWidgetBuilder onBind(OnModelBoundListener<TicketHeaderWidget_, TicketHeaderWidget> listener);

  TicketHeaderWidgetBuilder onUnbind(OnModelUnboundListener<TicketHeaderWidget_, TicketHeaderWidget> listener);

  TicketHeaderWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketHeaderWidget_, TicketHeaderWidget> listener);

  TicketHeaderWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketHeaderWidget_, TicketHeaderWidget> listener);
}
