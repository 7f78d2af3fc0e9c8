/*
 * Lists the chainable setup calls for the header row showing a ticket's bet field: besides id,
 * span and Epoxy listeners, it takes the bet state, a clock and a coupon-expanded handler.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a HeaderFieldBetWidget_ model. */
public interface HeaderFieldBetWidgetBuilder {

  /**
   * All id overloads end in one long id used to match rows between builds; keep it stable for the
   * same bet.
   */
  HeaderFieldBetWidgetBuilder id(long id);

  HeaderFieldBetWidgetBuilder id(long id1, long id2);

  HeaderFieldBetWidgetBuilder id(CharSequence key);

  HeaderFieldBetWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  HeaderFieldBetWidgetBuilder id(CharSequence key, long id);

  HeaderFieldBetWidgetBuilder id(Number... ids);

  HeaderFieldBetWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  HeaderFieldBetWidgetBuilder acceptState(TicketFieldHeaderValueVO.Bet acceptState);

  HeaderFieldBetWidgetBuilder clock(IClock clock);

  /**
   * In HeaderFieldBetWidget this handler receives the coupon id of the shown bet when the row is
   * tapped.
   */
  HeaderFieldBetWidgetBuilder onCouponExpandedListener(Function1<? super String, Unit> onCouponExpandedListener);

  HeaderFieldBetWidgetBuilder onBind(OnModelBoundListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener);

  HeaderFieldBetWidgetBuilder onUnbind(OnModelUnboundListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener);

  /**
   * Visibility listeners are called only when Epoxy visibility tracking is attached to the list.
   */
  HeaderFieldBetWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener);

  HeaderFieldBetWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener);
}
