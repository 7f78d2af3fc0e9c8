/*
 * Declares the chained setters of the Epoxy model for InfoBannerWithTemplate5Widget, typed on
 * InfoBannerWithTemplate5Widget_ and the view. Each method returns the builder, so the Type5
 * state, settings, String callbacks, lifecycle listeners and id are set in one chain.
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
 * A builder interface for creating {@link InfoBannerWithTemplate5Widget} models.
 */
public interface InfoBannerWithTemplate5WidgetBuilder {
  /**
   * Epoxy calls this listener with model and view after binding. onUnbind's listener is called on
   * release of the view.
   */
  InfoBannerWithTemplate5WidgetBuilder onBind(OnModelBoundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener);

  InfoBannerWithTemplate5WidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener);

  InfoBannerWithTemplate5WidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener);

  InfoBannerWithTemplate5WidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener);

  /**
   * Takes a callback with one String argument.
   */
  InfoBannerWithTemplate5WidgetBuilder onBannerClickedCallback(Function1<? super String,Unit> onBannerClickedCallback);

  /**
   * The Type5 value reaches the widget's acceptState during binding.
   */
  InfoBannerWithTemplate5WidgetBuilder acceptState(InfoBannerTemplateVO.Type5 acceptState);

  InfoBannerWithTemplate5WidgetBuilder acceptSettings(InfoBannerSettings acceptSettings);

  InfoBannerWithTemplate5WidgetBuilder onCloseClickedListener(Function1<? super String,Unit> onCloseClickedListener);

  /**
   * Ids let Epoxy match models between updates. Each overload folds its longs, numbers or strings
   * into a single long, so the same keys yield the same id.
   */
  InfoBannerWithTemplate5WidgetBuilder id(long id);

  InfoBannerWithTemplate5WidgetBuilder id(Number... ids);

  InfoBannerWithTemplate5WidgetBuilder id(long arg0, long arg1);

  InfoBannerWithTemplate5WidgetBuilder id(CharSequence arg0);

  InfoBannerWithTemplate5WidgetBuilder id(CharSequence arg0, CharSequence... otherIds);

  InfoBannerWithTemplate5WidgetBuilder id(CharSequence key, long id);

  /**
   * Lets a grid layout ask for this model's span count.
   */
  InfoBannerWithTemplate5WidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
