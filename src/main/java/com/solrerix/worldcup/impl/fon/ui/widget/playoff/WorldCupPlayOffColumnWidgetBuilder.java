/*
 * Chained setters of the Epoxy model for one play-off round column. The play-off row sets id,
 * viewObject, clock and onEventClickListener on a column model before adding it.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chained setters for the WorldCupPlayOffColumnWidget_ model, written in the shape Epoxy generates. */
public interface WorldCupPlayOffColumnWidgetBuilder {
  WorldCupPlayOffColumnWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener);

  WorldCupPlayOffColumnWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener);

  WorldCupPlayOffColumnWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener);

  WorldCupPlayOffColumnWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener);

  /**
   * The column passes this clock to each group widget it builds. The row supplies its own clock,
   * which may be null.
   */
  WorldCupPlayOffColumnWidgetBuilder clock(IClock clock);

  /**
   * Its items are drawn top to bottom. Group and divider items get views; the column ignores other
   * types.
   */
  WorldCupPlayOffColumnWidgetBuilder viewObject(WorldCupPlayOffColumnVO viewObject);

  /**
   * Forwarded to each group widget in the column.
   */
  WorldCupPlayOffColumnWidgetBuilder onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener);

  /**
   * The row passes the column view object's id string, which Epoxy uses to match the column across
   * rebuilds.
   */
  WorldCupPlayOffColumnWidgetBuilder id(long id);

  WorldCupPlayOffColumnWidgetBuilder id(Number... ids);

  WorldCupPlayOffColumnWidgetBuilder id(long key1, long key2);

  WorldCupPlayOffColumnWidgetBuilder id(CharSequence key);

  WorldCupPlayOffColumnWidgetBuilder id(CharSequence key1, CharSequence... keys);

  WorldCupPlayOffColumnWidgetBuilder id(CharSequence key, long key2);

  WorldCupPlayOffColumnWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
