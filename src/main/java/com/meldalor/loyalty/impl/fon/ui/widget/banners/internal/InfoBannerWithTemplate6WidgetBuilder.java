/*
 * Declares the chained setters of the Epoxy model for InfoBannerWithTemplate6Widget, typed on
 * InfoBannerWithTemplate6Widget_ and the view. Every setter returns the builder, so a controller
 * can chain the Type6 state, settings, the click and close callbacks, lifecycle listeners and an
 * id. The string-key id overloads and spanSizeOverride mark their parameters Nullable.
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
 * A builder interface for creating {@link InfoBannerWithTemplate6Widget} models.
 */
public interface InfoBannerWithTemplate6WidgetBuilder {
  /**
   * Takes a callback of one String argument. onCloseClickedListener below has the same shape.
   */
  InfoBannerWithTemplate6WidgetBuilder onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback_Function1);

  /**
   * The Type6 value is what Epoxy passes to the widget's acceptState when binding.
   */
  InfoBannerWithTemplate6WidgetBuilder acceptState(InfoBannerTemplateVO.Type6 acceptState_Type6);

  InfoBannerWithTemplate6WidgetBuilder acceptSettings(InfoBannerSettings acceptSettings_InfoBannerSettings);

  InfoBannerWithTemplate6WidgetBuilder onCloseClickedListener(Function1<? super String, Unit> onCloseClickedListener_Function1);

  /**
   * Epoxy calls the bound listener with model and view after binding, and the unbound listener
   * when the view is released.
   */
  InfoBannerWithTemplate6WidgetBuilder onBind(OnModelBoundListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener);

  InfoBannerWithTemplate6WidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener);

  InfoBannerWithTemplate6WidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener);

  InfoBannerWithTemplate6WidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener);

  /**
   * These overloads combine a long, strings or numbers into the one long id Epoxy diffs by.
   * Identical keys give identical ids.
   */
  InfoBannerWithTemplate6WidgetBuilder id(long id);

  InfoBannerWithTemplate6WidgetBuilder id(@org.jetbrains.annotations.Nullable CharSequence key);

  InfoBannerWithTemplate6WidgetBuilder id(@org.jetbrains.annotations.Nullable CharSequence key, @org.jetbrains.annotations.Nullable CharSequence... otherKeys);

  InfoBannerWithTemplate6WidgetBuilder id(Number... keys);

  InfoBannerWithTemplate6WidgetBuilder id(@org.jetbrains.annotations.Nullable CharSequence key, long id);

  InfoBannerWithTemplate6WidgetBuilder id(long id1, long id2);

  /**
   * Lets a grid layout ask this model how many spans it takes. The parameter is marked Nullable.
   */
  InfoBannerWithTemplate6WidgetBuilder spanSizeOverride(@org.jetbrains.annotations.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
