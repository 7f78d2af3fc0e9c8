/*
 * Chained setters for the operator message row's model, each returning the builder. viewObject and
 * textRenderer carry the message and the renderer TicketOperatorMessageWidget draws it with. The
 * id overloads key the row in its list, and the bind, unbind and visibility hooks receive the
 * model together with its widget.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TicketOperatorMessageVO;
import com.meldalor.tickets.impl.fon.ui.widget.internal.TicketMessageRenderer;

public interface TicketOperatorMessageWidgetBuilder {

  TicketOperatorMessageWidgetBuilder id(long id);

  TicketOperatorMessageWidgetBuilder id(long id1, long id2);

  TicketOperatorMessageWidgetBuilder id(CharSequence key);

  TicketOperatorMessageWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TicketOperatorMessageWidgetBuilder id(CharSequence key, long id);

  TicketOperatorMessageWidgetBuilder id(Number... ids);

  /**
   * Supplies through a callback how many grid spans the row takes.
   */
  TicketOperatorMessageWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The widget keeps only the message's content from it.
   */
  TicketOperatorMessageWidgetBuilder viewObject(TicketOperatorMessageVO viewObject);

  /**
   * Without a renderer the bubble stays empty, as the widget draws no text by itself.
   */
  TicketOperatorMessageWidgetBuilder textRenderer(TicketMessageRenderer textRenderer);

  TicketOperatorMessageWidgetBuilder onBind(OnModelBoundListener<TicketOperatorMessageWidget_, TicketOperatorMessageWidget> listener);

  TicketOperatorMessageWidgetBuilder onUnbind(OnModelUnboundListener<TicketOperatorMessageWidget_, TicketOperatorMessageWidget> listener);

  TicketOperatorMessageWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketOperatorMessageWidget_, TicketOperatorMessageWidget> listener);

  TicketOperatorMessageWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketOperatorMessageWidget_, TicketOperatorMessageWidget> listener);
}
