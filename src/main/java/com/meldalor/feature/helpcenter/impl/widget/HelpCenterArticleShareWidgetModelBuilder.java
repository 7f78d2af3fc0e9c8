/*
 * Builder interface for the share row's Epoxy model; each method returns the builder so calls
 * chain. Beside the row's state, horizontal margin and share callback it has Epoxy's common
 * setters: bind and visibility listeners, id overloads, layout, span size, show, hide and reset.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleShareVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The chainable setup of a HelpCenterArticleShareWidgetModel_ model, as Epoxy generates it.
 */
public interface HelpCenterArticleShareWidgetModelBuilder {
  HelpCenterArticleShareWidgetModelBuilder onBind(OnModelBoundListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener);
  HelpCenterArticleShareWidgetModelBuilder onUnbind(OnModelUnboundListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener);
  HelpCenterArticleShareWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener);
  HelpCenterArticleShareWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener);
  HelpCenterArticleShareWidgetModelBuilder acceptState(HelpCenterArticleShareVO acceptState);
  HelpCenterArticleShareWidgetModelBuilder horizontalMargin(int horizontalMargin);
  /**
   * Function0<Unit> is a Kotlin () -> Unit lambda as Java sees it, so the share callback takes no
   * arguments.
   */
  HelpCenterArticleShareWidgetModelBuilder onArticleShare(Function0<Unit> onArticleShare);
  /**
   * The id overloads fold numbers or strings into one long model id, stable across builds for the
   * same inputs.
   */
  HelpCenterArticleShareWidgetModelBuilder id(long id);
  HelpCenterArticleShareWidgetModelBuilder id(Number... ids);
  HelpCenterArticleShareWidgetModelBuilder id(long key1, long key2);
  HelpCenterArticleShareWidgetModelBuilder id(CharSequence key);
  HelpCenterArticleShareWidgetModelBuilder id(CharSequence key1, CharSequence... keys);
  HelpCenterArticleShareWidgetModelBuilder id(CharSequence key1, long key2);
  /**
   * The argument is a layout resource id.
   */
  HelpCenterArticleShareWidgetModelBuilder layout(int arg0);
  /**
   * The callback lets a grid layout choose how many spans this row takes at each position.
   */
  HelpCenterArticleShareWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
  HelpCenterArticleShareWidgetModelBuilder show();
  HelpCenterArticleShareWidgetModelBuilder show(boolean show);
  HelpCenterArticleShareWidgetModelBuilder hide();
  HelpCenterArticleShareWidgetModelBuilder reset();
}
