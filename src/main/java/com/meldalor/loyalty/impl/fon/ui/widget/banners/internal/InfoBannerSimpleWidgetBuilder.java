/*
 * Declares the chained setters of the model for the untemplated info banner. acceptState supplies
 * the InfoEntityVO.Simple, the two Function1 callbacks match the widget's
 * setOnBannerClickedCallback and setOnBannerCloseClickedCallback, and the id overloads key the
 * row. Each setter returns the builder, so a row is set up in one chain.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for creating {@link InfoBannerSimpleWidget} models.
 */
public interface InfoBannerSimpleWidgetBuilder {
  InfoBannerSimpleWidgetBuilder onBind(OnModelBoundListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener);

  InfoBannerSimpleWidgetBuilder onUnbind(OnModelUnboundListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener);

  InfoBannerSimpleWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener);

  InfoBannerSimpleWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener);

  /**
   * The widget calls it with the bound click URL, which is an empty string when the VO has none.
   */
  InfoBannerSimpleWidgetBuilder onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback);

  /**
   * The widget calls it with the entity id of the bound state, and only for a closable banner,
   * since only that banner shows a close button.
   */
  InfoBannerSimpleWidgetBuilder onBannerCloseClickedCallback(Function1<? super String, Unit> onBannerCloseClickedCallback);

  InfoBannerSimpleWidgetBuilder acceptState(InfoEntityVO.Simple acceptState);

  InfoBannerSimpleWidgetBuilder id(long id);

  InfoBannerSimpleWidgetBuilder id(Number... ids);

  InfoBannerSimpleWidgetBuilder id(long key1, long key2);

  InfoBannerSimpleWidgetBuilder id(CharSequence key);

  InfoBannerSimpleWidgetBuilder id(CharSequence key1, CharSequence... keys);

  InfoBannerSimpleWidgetBuilder id(CharSequence key, long id);

  InfoBannerSimpleWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
