/*
 * Builder contract for the attachment widget model: each method sets one piece of model
 * configuration and returns the builder, so calls can be chained. It covers the id overloads, a
 * span-size callback, the TicketAttachmentVO state, a click callback and bind, unbind and
 * visibility listeners. The listeners are typed to TicketAttachmentWidget_ and
 * TicketAttachmentWidget.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TicketAttachmentVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TicketAttachmentWidgetBuilder {

  TicketAttachmentWidgetBuilder id(long id);

  TicketAttachmentWidgetBuilder id(long id1, long id2);

  TicketAttachmentWidgetBuilder id(CharSequence key);

  TicketAttachmentWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TicketAttachmentWidgetBuilder id(CharSequence key, long id);

  TicketAttachmentWidgetBuilder id(Number... ids);

  TicketAttachmentWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TicketAttachmentWidgetBuilder acceptState(TicketAttachmentVO acceptState);

  /**
   * Function1 returning Unit is the Java view of a Kotlin (Attachment) -> Unit lambda. It receives
   * the single attachment that was clicked.
   */
  TicketAttachmentWidgetBuilder onAttachmentClickListener(
      Function1<? super TicketAttachmentVO.Attachment, Unit> onAttachmentClickListener);

  TicketAttachmentWidgetBuilder onBind(
      OnModelBoundListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener);

  TicketAttachmentWidgetBuilder onUnbind(
      OnModelUnboundListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener);

  TicketAttachmentWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener);

  TicketAttachmentWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener);
}
