/*
 * Declares the setters for the model of one play-off page view. They carry the page's data and its
 * chip and match click callbacks to WorldCupPlayOffPageWidget, and register Epoxy lifecycle
 * callbacks. Each setter returns the builder for chaining. The id overloads give the model the
 * identity Epoxy uses to match it between builds.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import android.view.ViewGroup;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chained setters for the WorldCupPlayOffPageWidget_ model, written in the shape Epoxy generates. */
public interface WorldCupPlayOffPageWidgetBuilder {
  /**
   * Runs with the model and its WorldCupPlayOffPageWidget once Epoxy binds the view; onUnbind is
   * its counterpart when the view is released.
   */
  WorldCupPlayOffPageWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffPageWidget_, WorldCupPlayOffPageWidget> listener);

  WorldCupPlayOffPageWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffPageWidget_, WorldCupPlayOffPageWidget> listener);

  WorldCupPlayOffPageWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupPlayOffPageWidget_, WorldCupPlayOffPageWidget> listener);

  WorldCupPlayOffPageWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupPlayOffPageWidget_, WorldCupPlayOffPageWidget> listener);

  /**
   * The page to show; WorldCupPlayOffPageWidget draws it only in its afterPropsSet.
   */
  WorldCupPlayOffPageWidgetBuilder viewObject(WorldCupPlayOffPage viewObject);

  /**
   * Receives the tapped chip among the page's items. Function1 returning Unit is Java's view of a
   * Kotlin (WorldCupOverviewFilterItemVO) -> Unit.
   */
  WorldCupPlayOffPageWidgetBuilder onFilterClickListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener);

  /**
   * Receives the match tapped in any group or single match row of the page.
   */
  WorldCupPlayOffPageWidgetBuilder onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener);

  WorldCupPlayOffPageWidgetBuilder id(long id);

  WorldCupPlayOffPageWidgetBuilder id(@Nullable Number... ids);

  WorldCupPlayOffPageWidgetBuilder id(long key1, long key2);

  WorldCupPlayOffPageWidgetBuilder id(@Nullable CharSequence key);

  WorldCupPlayOffPageWidgetBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys2);

  WorldCupPlayOffPageWidgetBuilder id(@Nullable CharSequence key, long id);

  /**
   * Sets how many grid columns the row spans when the list uses a grid layout.
   */
  WorldCupPlayOffPageWidgetBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
