/*
 * Declares the chainable settings of the model that places the whole letter index, a
 * HelpCenterDictionaryHeaderWidget, as one row of a list. Besides the header's VO, it carries a
 * go-to-position callback and a scroll-position LiveData. These are the same three inputs that the
 * widget's acceptState, setOnGoToPositionClickListener and setScrollPosition take. The id, layout
 * and span setters follow Epoxy's own model API.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import androidx.lifecycle.LiveData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chainable setup of a HelpCenterDictionaryHeaderWidgetModel_ model, as Epoxy generates it.
 */
public interface HelpCenterDictionaryHeaderWidgetModelBuilder {
  HelpCenterDictionaryHeaderWidgetModelBuilder onBind(OnModelBoundListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener);
  HelpCenterDictionaryHeaderWidgetModelBuilder onUnbind(OnModelUnboundListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener);
  HelpCenterDictionaryHeaderWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener);
  HelpCenterDictionaryHeaderWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener);
  HelpCenterDictionaryHeaderWidgetModelBuilder acceptState(HelpCenterDictionaryHeaderVO acceptState);
  /**
   * The callback receives a list position. In the widget, this is the target of a tapped letter,
   * passed on unchanged.
   */
  HelpCenterDictionaryHeaderWidgetModelBuilder onGoToPositionClickListener(Function1<? super Integer, Unit> onGoToPositionClickListener);
  /**
   * The widget observes this LiveData only between its onBind and onUnbind, so new values move the
   * highlight only while the row is bound.
   */
  HelpCenterDictionaryHeaderWidgetModelBuilder scrollPosition(LiveData<Integer> scrollPosition);
  HelpCenterDictionaryHeaderWidgetModelBuilder id(long id);
  HelpCenterDictionaryHeaderWidgetModelBuilder id(Number... ids);
  HelpCenterDictionaryHeaderWidgetModelBuilder id(long id1, long id2);
  HelpCenterDictionaryHeaderWidgetModelBuilder id(CharSequence key);
  HelpCenterDictionaryHeaderWidgetModelBuilder id(CharSequence key1, CharSequence... otherKeys);
  HelpCenterDictionaryHeaderWidgetModelBuilder id(CharSequence key, long id);
  HelpCenterDictionaryHeaderWidgetModelBuilder layout(int layoutRes);
  HelpCenterDictionaryHeaderWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
