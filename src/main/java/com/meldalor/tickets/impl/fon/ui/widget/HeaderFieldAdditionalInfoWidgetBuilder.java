/*
 * Lists the chainable setup calls for the header row that shows a ticket's free-text field: an id,
 * a grid span, the field's state and Epoxy's bind, unbind and visibility listeners.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO;

/** Chainable setup for a HeaderFieldAdditionalInfoWidget_ model. */
public interface HeaderFieldAdditionalInfoWidgetBuilder {

  /**
   * The id overloads all reduce to one long id that Epoxy uses to match this row between builds,
   * so it should be stable per field and unique in the list.
   */
  HeaderFieldAdditionalInfoWidgetBuilder id(long id);

  HeaderFieldAdditionalInfoWidgetBuilder id(long id1, long id2);

  HeaderFieldAdditionalInfoWidgetBuilder id(CharSequence key);

  HeaderFieldAdditionalInfoWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  HeaderFieldAdditionalInfoWidgetBuilder id(CharSequence key, long id);

  HeaderFieldAdditionalInfoWidgetBuilder id(Number... ids);

  HeaderFieldAdditionalInfoWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The field's caption and text to display.
   */
  HeaderFieldAdditionalInfoWidgetBuilder acceptState(TicketFieldHeaderValueVO.AdditionalInfo acceptState);

  /**
   * Bind and unbind listeners get the model and the view it is attached to.
   */
  HeaderFieldAdditionalInfoWidgetBuilder onBind(OnModelBoundListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener);

  HeaderFieldAdditionalInfoWidgetBuilder onUnbind(OnModelUnboundListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener);

  HeaderFieldAdditionalInfoWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener);

  HeaderFieldAdditionalInfoWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener);
}
