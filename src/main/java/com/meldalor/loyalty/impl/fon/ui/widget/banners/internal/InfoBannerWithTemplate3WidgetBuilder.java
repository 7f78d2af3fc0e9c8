/*
 * Declares the chained setters of the Epoxy model for InfoBannerWithTemplate3Widget, typed on
 * InfoBannerWithTemplate3Widget_ and the view. Each returns the builder so a controller can chain
 * the Type3 state, settings, String callbacks, lifecycle listeners and id.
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
 * A builder interface for creating {@link InfoBannerWithTemplate3Widget} models.
 */
public interface InfoBannerWithTemplate3WidgetBuilder {
  /**
   * Epoxy invokes this listener with the model and view after binding. The matching unbind
   * listener runs when the view is released.
   */
  InfoBannerWithTemplate3WidgetBuilder onBind(OnModelBoundListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener);

  InfoBannerWithTemplate3WidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener);

  InfoBannerWithTemplate3WidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener);

  InfoBannerWithTemplate3WidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener);

  /**
   * The click and close callbacks each take one String.
   */
  InfoBannerWithTemplate3WidgetBuilder onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback);

  /**
   * The Type3 value is passed to the widget's acceptState on bind.
   */
  InfoBannerWithTemplate3WidgetBuilder acceptState(InfoBannerTemplateVO.Type3 acceptState);

  InfoBannerWithTemplate3WidgetBuilder acceptSettings(InfoBannerSettings acceptSettings);

  InfoBannerWithTemplate3WidgetBuilder onCloseClickedListener(Function1<? super String, Unit> onCloseClickedListener);

  /**
   * Ids must tell models apart for diffing. The overloads turn longs, numbers or strings into one
   * long, so repeated keys map to the same id.
   */
  InfoBannerWithTemplate3WidgetBuilder id(long id);

  InfoBannerWithTemplate3WidgetBuilder id(Number... ids);

  InfoBannerWithTemplate3WidgetBuilder id(long key1, long key2);

  InfoBannerWithTemplate3WidgetBuilder id(CharSequence key);

  InfoBannerWithTemplate3WidgetBuilder id(CharSequence key1, CharSequence... keys);

  InfoBannerWithTemplate3WidgetBuilder id(CharSequence key, long key2);

  /**
   * Lets a grid layout query this model's span count.
   */
  InfoBannerWithTemplate3WidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
