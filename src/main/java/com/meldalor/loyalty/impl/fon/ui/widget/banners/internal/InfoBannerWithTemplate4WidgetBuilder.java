/*
 * Declares the chained setters of the Epoxy model for InfoBannerWithTemplate4Widget, typed on
 * InfoBannerWithTemplate4Widget_ and the view. Every setter returns the builder, letting the Type4
 * state, settings, two String callbacks, listeners and id be set in a single expression.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO;
import com.meldalor.loyalty.impl.fon.ui.widget.InfoBannerSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for creating {@link InfoBannerWithTemplate4Widget} models.
 */
public interface InfoBannerWithTemplate4WidgetBuilder {
  /**
   * The bound listener gets the model and view after the model's data reaches the view. The
   * unbound listener gets them when the view is released.
   */
  InfoBannerWithTemplate4WidgetBuilder onBind(OnModelBoundListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener);

  InfoBannerWithTemplate4WidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener);

  InfoBannerWithTemplate4WidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener);

  InfoBannerWithTemplate4WidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener);

  /**
   * Takes a callback of one String argument, as does onCloseClickedListener.
   */
  InfoBannerWithTemplate4WidgetBuilder onBannerClickedCallback(Function1<? super String,Unit> onBannerClickedCallback);

  /**
   * The Type4 value is what Epoxy passes to the widget's acceptState.
   */
  InfoBannerWithTemplate4WidgetBuilder acceptState(InfoBannerTemplateVO.Type4 acceptState);

  InfoBannerWithTemplate4WidgetBuilder acceptSettings(InfoBannerSettings acceptSettings);

  InfoBannerWithTemplate4WidgetBuilder onCloseClickedListener(Function1<? super String,Unit> onCloseClickedListener);

  /**
   * Epoxy diffs models by id. These overloads reduce longs, numbers or strings to one long, so
   * equal keys give equal ids.
   */
  InfoBannerWithTemplate4WidgetBuilder id(long id);

  InfoBannerWithTemplate4WidgetBuilder id(Number... ids);

  InfoBannerWithTemplate4WidgetBuilder id(long id1, long id2);

  InfoBannerWithTemplate4WidgetBuilder id(CharSequence key);

  InfoBannerWithTemplate4WidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  InfoBannerWithTemplate4WidgetBuilder id(CharSequence key, long id);

  /**
   * Supplies a span count per model to a grid layout.
   */
  InfoBannerWithTemplate4WidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
