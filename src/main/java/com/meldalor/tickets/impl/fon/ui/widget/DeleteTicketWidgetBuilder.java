/*
 * Describes, as chainable calls, how a delete-ticket row is set up in an Epoxy list: its button
 * state, a no-argument tap handler, Epoxy's lifecycle and visibility listeners, its id and its
 * grid span.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.DeleteTicketButtonVO;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Chainable setup for a DeleteTicketWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface DeleteTicketWidgetBuilder {

  /**
   * Called with the model and its view after Epoxy binds them; onUnbind is the counterpart when
   * the view is released.
   */
  DeleteTicketWidgetBuilder onBind(OnModelBoundListener<DeleteTicketWidget_, DeleteTicketWidget> listener);

  DeleteTicketWidgetBuilder onUnbind(OnModelUnboundListener<DeleteTicketWidget_, DeleteTicketWidget> listener);

  DeleteTicketWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DeleteTicketWidget_, DeleteTicketWidget> listener);

  DeleteTicketWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DeleteTicketWidget_, DeleteTicketWidget> listener);

  DeleteTicketWidgetBuilder acceptState(DeleteTicketButtonVO acceptState);

  /**
   * A Kotlin lambda with no arguments, called on a delete tap; it receives no ticket id, so the
   * handler must already know which ticket is meant.
   */
  DeleteTicketWidgetBuilder onDeleteTicketClickListener(Function0<Unit> onDeleteTicketClick);

  /**
   * Each id overload reduces its keys to one long id for Epoxy's diffing; use a value that stays
   * the same for the same row across rebuilds.
   */
  DeleteTicketWidgetBuilder id(long id);

  DeleteTicketWidgetBuilder id(Number... ids);

  DeleteTicketWidgetBuilder id(long id1, long id2);

  DeleteTicketWidgetBuilder id(CharSequence key);

  DeleteTicketWidgetBuilder id(CharSequence key1, CharSequence... keys);

  DeleteTicketWidgetBuilder id(CharSequence key, long id);

  DeleteTicketWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
