/*
 * Declares the chainable settings of the Epoxy model that shows a HelpCenterPageWidget as a row.
 * It takes the page's VO and the listener that receives its UI events, plus Epoxy's id, layout,
 * span and visibility setters, each returning the builder.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterPageVO;
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chainable setup of a HelpCenterPageWidgetModel_ model, as Epoxy generates it.
 */
public interface HelpCenterPageWidgetModelBuilder {
  HelpCenterPageWidgetModelBuilder onBind(OnModelBoundListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener);
  HelpCenterPageWidgetModelBuilder onUnbind(OnModelUnboundListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener);
  HelpCenterPageWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener);
  HelpCenterPageWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener);
  HelpCenterPageWidgetModelBuilder acceptState(HelpCenterPageVO acceptState);
  /**
   * The widget calls its listener at click time for each row event it maps: category, post, footer
   * roll, phone or email, and link.
   */
  HelpCenterPageWidgetModelBuilder onUiEventListener(Function1<? super HelpCenterUiEvent, Unit> onUiEventListener);
  HelpCenterPageWidgetModelBuilder id(long id);
  HelpCenterPageWidgetModelBuilder id(Number... ids);
  HelpCenterPageWidgetModelBuilder id(long key1, long key2);
  HelpCenterPageWidgetModelBuilder id(CharSequence key);
  HelpCenterPageWidgetModelBuilder id(CharSequence key1, CharSequence... keys);
  HelpCenterPageWidgetModelBuilder id(CharSequence key1, long key2);
  HelpCenterPageWidgetModelBuilder layout(int layoutRes);
  HelpCenterPageWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
  /**
   * A hidden model stays in the list, but Epoxy shows it as an empty, zero-size view. show(false)
   * is the same as hide().
   */
  HelpCenterPageWidgetModelBuilder show();
  HelpCenterPageWidgetModelBuilder show(boolean show);
  HelpCenterPageWidgetModelBuilder hide();
  /**
   * Returns the attributes set through this builder to their defaults.
   */
  HelpCenterPageWidgetModelBuilder reset();
}
