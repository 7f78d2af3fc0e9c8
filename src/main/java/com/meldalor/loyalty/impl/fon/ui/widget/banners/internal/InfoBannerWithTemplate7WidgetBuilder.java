/*
 * Declares the chained setters of the Epoxy model for InfoBannerWithTemplate7Widget, typed on
 * InfoBannerWithTemplate7Widget_ and the view. There is no settings or close setter, and the click
 * callback takes no argument, matching the widget's setOnBannerClickedCallback.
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
 * A builder interface for creating {@link InfoBannerWithTemplate7Widget} models.
 */
public interface InfoBannerWithTemplate7WidgetBuilder {
  /**
   * The bound listener runs with the model and view after binding. The unbound listener runs on
   * release.
   */
  InfoBannerWithTemplate7WidgetBuilder onBind(OnModelBoundListener<InfoBannerWithTemplate7Widget_, InfoBannerWithTemplate7Widget> listener);

  InfoBannerWithTemplate7WidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerWithTemplate7Widget_, InfoBannerWithTemplate7Widget> listener);

  InfoBannerWithTemplate7WidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate7Widget_, InfoBannerWithTemplate7Widget> listener);

  InfoBannerWithTemplate7WidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate7Widget_, InfoBannerWithTemplate7Widget> listener);

  /**
   * The Type7 value reaches the widget's acceptState on bind.
   */
  InfoBannerWithTemplate7WidgetBuilder acceptState(InfoBannerTemplateVO.Type7 acceptState);

  /**
   * A Function0 callback, matching the widget's () -> Unit setter that fills clickAction.
   */
  InfoBannerWithTemplate7WidgetBuilder onBannerClickedCallback(Function0<Unit> onBannerClickedCallback);

  /**
   * Ids are folded from longs, numbers or strings into one long for Epoxy's diffing, so the same
   * keys give the same id.
   */
  InfoBannerWithTemplate7WidgetBuilder id(long id);

  InfoBannerWithTemplate7WidgetBuilder id(Number... ids);

  InfoBannerWithTemplate7WidgetBuilder id(long id1, long id2);

  InfoBannerWithTemplate7WidgetBuilder id(CharSequence key);

  InfoBannerWithTemplate7WidgetBuilder id(CharSequence key1, CharSequence... key2);

  InfoBannerWithTemplate7WidgetBuilder id(CharSequence key, long id);

  /**
   * Lets a grid layout ask this model for its span count.
   */
  InfoBannerWithTemplate7WidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg0);

}
