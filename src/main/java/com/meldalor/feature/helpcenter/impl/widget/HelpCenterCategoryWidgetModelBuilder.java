/*
 * Builder interface for the category row's Epoxy model; each method returns the builder so calls
 * chain. Beside the row's state and click callback it has Epoxy's common setters for listeners,
 * ids, layout, span size and visibility.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterCategoryVO;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The chainable setup of a HelpCenterCategoryWidgetModel_ model, as Epoxy generates it.
 */
public interface HelpCenterCategoryWidgetModelBuilder {
  /**
   * Bound and unbound listeners run as Epoxy binds and unbinds the row's view.
   */
  HelpCenterCategoryWidgetModelBuilder onBind(OnModelBoundListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener);
  HelpCenterCategoryWidgetModelBuilder onUnbind(OnModelUnboundListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener);
  /**
   * Visibility listeners fire only when a visibility tracker is attached to the list.
   */
  HelpCenterCategoryWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener);
  HelpCenterCategoryWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener);
  HelpCenterCategoryWidgetModelBuilder acceptState(HelpCenterCategoryVO acceptState);
  /**
   * From Java the Kotlin (String, List<String>) -> Unit click lambda appears as Function2; its two
   * values match the String id and List<String> route that CategoryClicked holds.
   */
  HelpCenterCategoryWidgetModelBuilder onCategoryClickListener(Function2<? super String, ? super List<String>, Unit> onCategoryClickListener);
  HelpCenterCategoryWidgetModelBuilder id(long id);
  HelpCenterCategoryWidgetModelBuilder id(Number... ids);
  HelpCenterCategoryWidgetModelBuilder id(long id1, long id2);
  HelpCenterCategoryWidgetModelBuilder id(CharSequence key);
  HelpCenterCategoryWidgetModelBuilder id(CharSequence key1, CharSequence... otherKeys);
  HelpCenterCategoryWidgetModelBuilder id(CharSequence key, long id);
  HelpCenterCategoryWidgetModelBuilder layout(int layoutRes);
  HelpCenterCategoryWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
  HelpCenterCategoryWidgetModelBuilder show();
  HelpCenterCategoryWidgetModelBuilder show(boolean show);
  HelpCenterCategoryWidgetModelBuilder hide();
  /**
   * reset returns the model's props to their defaults.
   */
  HelpCenterCategoryWidgetModelBuilder reset();
}
