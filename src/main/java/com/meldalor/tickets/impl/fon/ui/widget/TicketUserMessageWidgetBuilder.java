/*
 * Chained setters for the client message row's model, each returning the builder. viewObject and
 * textRenderer carry the message and the renderer TicketUserMessageWidget draws it with. The id
 * overloads key the row in its list, and the bind, unbind and visibility hooks get the model with
 * its widget.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TicketUserMessageVO;
import com.meldalor.tickets.impl.fon.ui.widget.internal.TicketMessageRenderer;

public interface TicketUserMessageWidgetBuilder {

  /**
   * Each message row needs an id of its own to be told apart from the others.
   */
  TicketUserMessageWidgetBuilder id(long id);

  TicketUserMessageWidgetBuilder id(long id1, long id2);

  TicketUserMessageWidgetBuilder id(CharSequence key);

  TicketUserMessageWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TicketUserMessageWidgetBuilder id(CharSequence key, long id);

  TicketUserMessageWidgetBuilder id(Number... ids);

  TicketUserMessageWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Only the message's content is kept by the widget.
   */
  TicketUserMessageWidgetBuilder viewObject(TicketUserMessageVO viewObject);

  /**
   * Needed for any text to show; the widget has no drawing of its own.
   */
  TicketUserMessageWidgetBuilder textRenderer(TicketMessageRenderer textRenderer);

  TicketUserMessageWidgetBuilder onBind(OnModelBoundListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener);

  TicketUserMessageWidgetBuilder onUnbind(OnModelUnboundListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener);

  TicketUserMessageWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener);

  TicketUserMessageWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener);
}
