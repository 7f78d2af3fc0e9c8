/*
 * Lists the chainable setup calls for the header row showing a ticket's date-and-time field: id,
 * grid span, the field's state, and Epoxy's bind, unbind and visibility listeners; unlike the bet
 * row it takes no tap handler.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO;

/** Chainable setup for a HeaderFieldDateTimeWidget_ model. */
public interface HeaderFieldDateTimeWidgetBuilder {

  /**
   * id(long) and the other overloads each give the row one long id for diffing; two date-time rows
   * in one list need different ids.
   */
  HeaderFieldDateTimeWidgetBuilder id(long id);

  HeaderFieldDateTimeWidgetBuilder id(long id1, long id2);

  HeaderFieldDateTimeWidgetBuilder id(CharSequence key);

  HeaderFieldDateTimeWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  HeaderFieldDateTimeWidgetBuilder id(CharSequence key, long id);

  HeaderFieldDateTimeWidgetBuilder id(Number... ids);

  HeaderFieldDateTimeWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The state carries the caption and the already formatted time, so no clock is passed here.
   */
  HeaderFieldDateTimeWidgetBuilder acceptState(TicketFieldHeaderValueVO.DateTime acceptState);

  HeaderFieldDateTimeWidgetBuilder onBind(OnModelBoundListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener);

  HeaderFieldDateTimeWidgetBuilder onUnbind(OnModelUnboundListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener);

  HeaderFieldDateTimeWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener);

  HeaderFieldDateTimeWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener);
}
