/*
 * Declares the chained setters of the Epoxy model for InfoBannerWithTemplate9Widget, typed on
 * InfoBannerWithTemplate9Widget_ and the view. It has no settings or close setter, and its click
 * callback takes no argument, in line with the widget's setOnBannerClickedCallback.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A builder interface for creating {@link InfoBannerWithTemplate9Widget} models.
 */
public interface InfoBannerWithTemplate9WidgetBuilder {
  /**
   * Epoxy calls this listener with model and view after binding. onUnbind's listener fires when
   * the view is released.
   */
  InfoBannerWithTemplate9WidgetBuilder onBind(OnModelBoundListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener);

  InfoBannerWithTemplate9WidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener);

  InfoBannerWithTemplate9WidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener);

  InfoBannerWithTemplate9WidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener);

  /**
   * The Type9 value is passed to the widget's acceptState during binding.
   */
  InfoBannerWithTemplate9WidgetBuilder acceptState(InfoBannerTemplateVO.Type9 acceptState);

  /**
   * Takes a no-argument Function0, stored by the widget as clickAction.
   */
  InfoBannerWithTemplate9WidgetBuilder onBannerClickedCallback(Function0<Unit> onBannerClickedCallback);

  /**
   * Every id overload yields one long that Epoxy uses to match models between updates. Equal keys
   * produce equal ids.
   */
  InfoBannerWithTemplate9WidgetBuilder id(long id);

  InfoBannerWithTemplate9WidgetBuilder id(Number... _epoxyIdHashCodes);

  InfoBannerWithTemplate9WidgetBuilder id(long id1, long id2);

  InfoBannerWithTemplate9WidgetBuilder id(CharSequence key);

  InfoBannerWithTemplate9WidgetBuilder id(CharSequence key1, CharSequence... keys);

  InfoBannerWithTemplate9WidgetBuilder id(CharSequence key, long id);

  /**
   * Gives a grid layout this model's span count.
   */
  InfoBannerWithTemplate9WidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
