/*
 * Declares the setters for the model of a play-off row, whose data is a WorldCupPlayOffRowVO
 * holding its rounds side by side. The other setters supply the clock, a match click callback and
 * a callback that receives the row's CustomEpoxyRecyclerView. Each setter returns the builder so
 * calls chain. The ids identify the model between Epoxy builds.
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
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chained setters for the WorldCupPlayOffRowWidget_ model, written in the shape Epoxy generates. */
public interface WorldCupPlayOffRowWidgetBuilder {
  WorldCupPlayOffRowWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener);

  WorldCupPlayOffRowWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener);

  WorldCupPlayOffRowWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener);

  WorldCupPlayOffRowWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener);

  /**
   * Kept apart from the row data, so the clock and the rounds are set by separate calls.
   */
  WorldCupPlayOffRowWidgetBuilder clock(IClock clock);

  /**
   * The row's id field gives a ready string for id(CharSequence).
   */
  WorldCupPlayOffRowWidgetBuilder viewObject(WorldCupPlayOffRowVO viewObject);

  /**
   * Hands over the row's inner CustomEpoxyRecyclerView, so the caller can act on the inner list
   * directly.
   */
  WorldCupPlayOffRowWidgetBuilder onRecyclerViewInitialized(Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized);

  /**
   * Receives the tapped match from any round in the row.
   */
  WorldCupPlayOffRowWidgetBuilder onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener);

  WorldCupPlayOffRowWidgetBuilder id(long id);

  WorldCupPlayOffRowWidgetBuilder id(Number... ids);

  WorldCupPlayOffRowWidgetBuilder id(long id1, long id2);

  WorldCupPlayOffRowWidgetBuilder id(CharSequence key);

  WorldCupPlayOffRowWidgetBuilder id(CharSequence key1, CharSequence... key2);

  /**
   * A string key plus a number, such as a prefix and an index, combined into one id.
   */
  WorldCupPlayOffRowWidgetBuilder id(CharSequence key1, long id2);

  /**
   * Sets how many grid columns the row spans when the list uses a grid layout.
   */
  WorldCupPlayOffRowWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
