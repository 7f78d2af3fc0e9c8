/*
 * Lists the chainable setup calls for a submit-ticket row: its button state, a no-argument tap
 * handler, Epoxy's lifecycle and visibility listeners, an id and a grid span.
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
import com.meldalor.tickets.commons.ui.vo.SubmitTicketButtonVO;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Chainable setup for a SubmitTicketWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface SubmitTicketWidgetBuilder {

  /**
   * Called with the model and its view once Epoxy has bound them; onUnbind is its counterpart when
   * the view is released.
   */
  SubmitTicketWidgetBuilder onBind(OnModelBoundListener<SubmitTicketWidget_, SubmitTicketWidget> onModelBoundListener);

  SubmitTicketWidgetBuilder onUnbind(OnModelUnboundListener<SubmitTicketWidget_, SubmitTicketWidget> onModelUnboundListener);

  SubmitTicketWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SubmitTicketWidget_, SubmitTicketWidget> onModelVisibilityStateChangedListener);

  SubmitTicketWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SubmitTicketWidget_, SubmitTicketWidget> onModelVisibilityChangedListener);

  SubmitTicketWidgetBuilder acceptState(SubmitTicketButtonVO acceptState);

  /**
   * A Kotlin lambda with no parameters; it receives nothing from the row, so any ticket data must
   * be held by the handler's owner.
   */
  SubmitTicketWidgetBuilder onSubmitTicketClickListener(Function0<Unit> onSubmitTicketClickListener);

  /**
   * The id overloads fold their keys into one long id used to match the row across builds.
   */
  SubmitTicketWidgetBuilder id(long id);

  SubmitTicketWidgetBuilder id(Number... ids);

  SubmitTicketWidgetBuilder id(long key1, long key2);

  SubmitTicketWidgetBuilder id(CharSequence key);

  SubmitTicketWidgetBuilder id(CharSequence key1, CharSequence... keys);

  SubmitTicketWidgetBuilder id(CharSequence key, long id);

  SubmitTicketWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
