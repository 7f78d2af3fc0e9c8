/*
 * Declares the chained setters through which a SingleBetInfoWidget row is described to Epoxy:
 * bind, unbind and visibility callbacks, the values for the widget's state and apply-changes touch
 * listener, the row's id and its grid span.
 */
package com.meldalor.betting.impl.ui.widget;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.betting.commons.ui.vo.SingleBetInfoStateVO;

/**
 * Chained setters for the SingleBetInfoWidget model. Every call returns the builder so the calls
 * can be joined into one statement.
 */
public interface SingleBetInfoWidgetBuilder {

  SingleBetInfoWidgetBuilder onBind(OnModelBoundListener<SingleBetInfoWidget_, SingleBetInfoWidget> listener);

  SingleBetInfoWidgetBuilder onUnbind(OnModelUnboundListener<SingleBetInfoWidget_, SingleBetInfoWidget> listener);

  /**
   * Receives Epoxy's visibility state constants, such as visible or focused-visible, as the row
   * scrolls.
   */
  SingleBetInfoWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SingleBetInfoWidget_, SingleBetInfoWidget> listener);

  /**
   * Receives the row's visible share and its size in pixels each time they change.
   */
  SingleBetInfoWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SingleBetInfoWidget_, SingleBetInfoWidget> listener);

  SingleBetInfoWidgetBuilder acceptState(SingleBetInfoStateVO acceptState);

  SingleBetInfoWidgetBuilder onApplyChangesTouchListener(View.OnTouchListener onApplyChangesTouchListener);

  SingleBetInfoWidgetBuilder id(long id);

  /**
   * Epoxy folds the given numbers, or the strings in the overloads below, into one long id. Ids
   * should stay unique among the models shown together so that rows diff correctly.
   */
  SingleBetInfoWidgetBuilder id(Number... ids);

  SingleBetInfoWidgetBuilder id(long id1, long id2);

  SingleBetInfoWidgetBuilder id(CharSequence key);

  SingleBetInfoWidgetBuilder id(CharSequence key1, CharSequence... keys);

  SingleBetInfoWidgetBuilder id(CharSequence key, long id);

  SingleBetInfoWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
