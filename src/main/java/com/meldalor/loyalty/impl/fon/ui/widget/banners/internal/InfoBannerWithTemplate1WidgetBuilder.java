/*
 * Declares the chained setters of the Epoxy model for InfoBannerWithTemplate1Widget, typed on
 * InfoBannerWithTemplate1Widget_ and the view. Every method returns the builder, so a list
 * controller can set the Type1 state, the settings, two String callbacks, lifecycle listeners and
 * an id in one expression before adding the model.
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
 * A builder interface for creating {@link InfoBannerWithTemplate1Widget} models.
 */
public interface InfoBannerWithTemplate1WidgetBuilder {
  /**
   * Epoxy calls the bound listener with the model and view after the model's data is put on the
   * view, and the unbound listener when that view is released.
   */
  InfoBannerWithTemplate1WidgetBuilder onBind(OnModelBoundListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener);

  InfoBannerWithTemplate1WidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener);

  InfoBannerWithTemplate1WidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener);

  InfoBannerWithTemplate1WidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener);

  /**
   * Both this callback and onCloseClickedListener take a single String argument and return
   * nothing.
   */
  InfoBannerWithTemplate1WidgetBuilder onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback);

  /**
   * The Type1 value is the prop Epoxy hands to the widget's acceptState when binding.
   */
  InfoBannerWithTemplate1WidgetBuilder acceptState(InfoBannerTemplateVO.Type1 acceptState);

  InfoBannerWithTemplate1WidgetBuilder acceptSettings(InfoBannerSettings acceptSettings);

  InfoBannerWithTemplate1WidgetBuilder onCloseClickedListener(Function1<? super String, Unit> onCloseClickedListener);

  /**
   * Ids let Epoxy match models across list updates. These overloads fold numbers or strings into
   * one long id, so equal keys give equal ids.
   */
  InfoBannerWithTemplate1WidgetBuilder id(long id);

  InfoBannerWithTemplate1WidgetBuilder id(Number... ids);

  InfoBannerWithTemplate1WidgetBuilder id(long id1, long id2);

  InfoBannerWithTemplate1WidgetBuilder id(CharSequence key);

  InfoBannerWithTemplate1WidgetBuilder id(CharSequence key1, CharSequence... keys);

  InfoBannerWithTemplate1WidgetBuilder id(CharSequence key, long id);

  /**
   * Lets a grid layout ask this model how many spans it occupies.
   */
  InfoBannerWithTemplate1WidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
