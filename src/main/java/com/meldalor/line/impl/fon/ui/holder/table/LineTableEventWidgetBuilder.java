/*
 * Declares the fluent setters of the line table's event row model: Epoxy identity through the id
 * overloads, layout and grid span, the data the row shows (view object and clock), its tap and
 * animation callbacks, and the bind, unbind and visibility hooks. The hooks are typed with the
 * model class LineTableEventWidget_ and the view LineTableEventWidget, so a listener receives both
 * the model and its view.
 */
package com.meldalor.line.impl.fon.ui.holder.table;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback;
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Chained setters for the line table's event row model. Every call returns the builder so the calls
 * can be joined into one statement.
 */
public interface LineTableEventWidgetBuilder {

  /**
   * In Epoxy a model's id decides which row it is across rebuilds: two models with the same id are
   * diffed as one item, so ids should stay unique and stable per event.
   */
  LineTableEventWidgetBuilder id(long id);

  LineTableEventWidgetBuilder id(long key1, long key2);

  LineTableEventWidgetBuilder id(CharSequence key);

  LineTableEventWidgetBuilder id(CharSequence key, long id);

  LineTableEventWidgetBuilder id(CharSequence key1, CharSequence... keys);

  LineTableEventWidgetBuilder id(Number... ids);

  LineTableEventWidgetBuilder layout(int layoutRes);

  LineTableEventWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  LineTableEventWidgetBuilder viewObject(LineTableEventVO viewObject);

  LineTableEventWidgetBuilder clock(IClock clock);

  LineTableEventWidgetBuilder eventClickListener(Function1<? super Integer, Unit> eventClickListener);

  LineTableEventWidgetBuilder quoteClickListener(Function1<? super Quote, Unit> quoteClickListener);

  LineTableEventWidgetBuilder onAnimationEndCallback(ScoreChangeOnAnimationEndCallback onAnimationEndCallback);

  /**
   * The (Int, Int, Boolean) shape matches CollapseButtonClickCallback's invoke, so that callback
   * can be passed here directly.
   */
  LineTableEventWidgetBuilder expandClickListener(
      Function3<? super Integer, ? super Integer, ? super Boolean, Unit> expandClickListener);

  LineTableEventWidgetBuilder onBind(
      OnModelBoundListener<LineTableEventWidget_, LineTableEventWidget> listener);

  LineTableEventWidgetBuilder onUnbind(
      OnModelUnboundListener<LineTableEventWidget_, LineTableEventWidget> listener);

  LineTableEventWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LineTableEventWidget_, LineTableEventWidget> listener);

  /**
   * Epoxy reports visibility changes only when a visibility tracker is attached to the list.
   */
  LineTableEventWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<LineTableEventWidget_, LineTableEventWidget> listener);
}
