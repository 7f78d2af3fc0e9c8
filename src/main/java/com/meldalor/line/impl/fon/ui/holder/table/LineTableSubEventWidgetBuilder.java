/*
 * Lists the chained setters of the sub-event row model: the bind, unbind and visibility hooks, the
 * view object and the two click listeners the row reads, the id overloads, layout and span size,
 * and show, hide and reset. Each setter returns the builder.
 */
package com.meldalor.line.impl.fon.ui.holder.table;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.line.impl.fon.ui.vo.table.LineTableSubEventVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The builder interface Epoxy's processor gives {@link LineTableSubEventWidget_} (written by hand: no annotation processing runs).
 */
public interface LineTableSubEventWidgetBuilder {

  LineTableSubEventWidgetBuilder onBind(OnModelBoundListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener);

  LineTableSubEventWidgetBuilder onUnbind(OnModelUnboundListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener);

  LineTableSubEventWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener);

  LineTableSubEventWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener);

  LineTableSubEventWidgetBuilder viewObject(LineTableSubEventVO viewObject);

  /**
   * Receives the event ID and the sub-event ID from the row's tap, matching the widget's (Int,
   * Int) listener.
   */
  LineTableSubEventWidgetBuilder eventClickListener(Function2<? super Integer, ? super Integer, Unit> eventClickListener);

  LineTableSubEventWidgetBuilder quoteClickListener(Function1<? super Quote, Unit> quoteClickListener);

  LineTableSubEventWidgetBuilder id(long id);

  /**
   * Epoxy folds these values into one numeric id, so the same values always give the same row
   * identity.
   */
  LineTableSubEventWidgetBuilder id(Number... _epoxyIdHashCodeNumbers);

  LineTableSubEventWidgetBuilder id(long id1, long id2);

  LineTableSubEventWidgetBuilder id(CharSequence key);

  LineTableSubEventWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  LineTableSubEventWidgetBuilder id(CharSequence key, long id);

  LineTableSubEventWidgetBuilder layout(int _epoxyLayoutRes);

  LineTableSubEventWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * In Epoxy a hidden model keeps its place in the list, but its view is not shown.
   */
  LineTableSubEventWidgetBuilder show();

  LineTableSubEventWidgetBuilder show(boolean show);

  LineTableSubEventWidgetBuilder hide();

  /**
   * Epoxy's reset returns the model's set values to their defaults.
   */
  LineTableSubEventWidgetBuilder reset();
}

